package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.fragment.MultiEventListFragment;
import com.torritra.maicci.R;

/**
 * Hosts the "my events" list (MultiEventListFragment) on its own, outside the main screen: the
 * fragment hides this activity's bar and puts its own toolbar up, with a back arrow that finishes it.
 * The extra "title" names the screen (the "my events" title when absent).
 */
public class EventListActivityNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list_notification);
        // The fragment hides this bar and puts its own toolbar up in its place.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_event_list));

        String title = getIntent().getStringExtra("title");
        if (title == null || title.isEmpty()) {
            title = getResources().getString(R.string.my_events);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_event_list, MultiEventListFragment.newInstance(title, "", "EventListActivityNotification"))
                    .commit();
        }
    }
}

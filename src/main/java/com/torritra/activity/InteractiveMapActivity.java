package com.torritra.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.fragment.InteractiveMapFragment;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

/**
 * The interactive map opened for one place: an exhibitor's stall ("cameFrom" exhibitor_location)
 * or a session's room (schedule_location). It shows InteractiveMapFragment for the
 * "map_location_id" extra, which loads the map holding that location and flashes it.
 */
public class InteractiveMapActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_map);
        // The fragment hides this action bar and puts its own toolbar in its place.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String title = getIntent().getStringExtra("title");
        if (title == null || title.isEmpty()) {
            title = getResources().getString(R.string.interactive_map);
        }
        String cameFrom = getIntent().getStringExtra("cameFrom");
        String locationId = getIntent().getStringExtra("map_location_id");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, InteractiveMapFragment.newInstance(title,
                            cameFrom == null ? "" : cameFrom, 28, -1, locationId == null ? "" : locationId))
                    .commit();
        }
    }
}

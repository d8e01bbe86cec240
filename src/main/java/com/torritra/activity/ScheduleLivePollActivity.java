/*
 * Hosts the session polls feed for one agenda item. It reads a title and an agenda id from the
 * launching intent, sets up a themed toolbar, and, for a logged-in user, places FeedFragment2 in
 * ScheduleLivePoll mode into container_body. A user who is not logged in is sent to LoginActivity
 * and no fragment is added. setupToolbar opens a default Realm instance, which onDestroy closes.
 * Back navigation asks ChatApplication whether this screen is the top activity and, if so,
 * replaces the task with MainActivityWithSidePanel.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torritra.application.ChatApplication;
import com.torritra.fragment.feed.FeedFragment2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;

public class ScheduleLivePollActivity extends AppCompatActivity {

    private Fragment fragment = null;
    private GeneralHelper helper;
    private Toolbar toolbar;
    private Realm realm;
    private String title;
    private String agendaId;

    /**
     * Both fields start empty so they are non-null when the intent lacks the matching extras.
     */
    public ScheduleLivePollActivity() {
        title = "";
        agendaId = "";
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onBackPressed() {
        ChatApplication chatApplication = (ChatApplication) getApplication();
        String thisActivityName = ScheduleLivePollActivity.class.getName();
        String topActivityName = chatApplication.getTopTorritraActivity(thisActivityName);
        // When getTopTorritraActivity returns this activity's name, back clears the task and opens
        // MainActivityWithSidePanel instead of leaving the app.
        if (topActivityName.equalsIgnoreCase(thisActivityName)) {
            finishAffinity();
            startActivity(new Intent(this, MainActivityWithSidePanel.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_notelist);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When both extras are set and non-empty, title_to_display wins because it is read
            // second; in the same way, id wins over agenda_id. Example: title "Day 1" with
            // title_to_display "Morning polls" gives the title "Morning polls".
            if (!(bundle.get("title") == null) && !bundle.get("title").equals("")) {
                title = bundle.getString("title", "");
            }
            if (!(bundle.get("title_to_display") == null) && !bundle.get("title_to_display").equals("")) {
                title = bundle.getString("title_to_display", "");
            }

            if (!(bundle.get("agenda_id") == null) && !bundle.getString("agenda_id", "").isEmpty()) {
                agendaId = bundle.getString("agenda_id", "");
            }
            if (!(bundle.get("id") == null) && !bundle.getString("id", "").isEmpty()) {
                agendaId = bundle.getString("id", "");
            }
        }

        // setupToolbar must run after the extras are read, because it sets the toolbar title from
        // the title field.
        setupToolbar();
        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            // The two -1 values and the ScheduleLivePoll label are passed unchanged to
            // FeedFragment2.newInstance, together with the title and agenda id read above.
            fragment = FeedFragment2.newInstance(title, "ScheduleLivePoll", -1, -1, agendaId);
        } else {
            // LoginActivity is started without finishing this screen. fragment stays null, so the
            // transaction below is skipped.
            startActivity(new Intent(ScheduleLivePollActivity.this, LoginActivity.class));
        }

        if (fragment != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_body, fragment, "Fragment Opened");
                transaction.commit();
                // Replaces the title set in setupToolbar with the session_polls string once the
                // fragment is committed.
                getSupportActionBar().setTitle(getResources().getString(R.string.session_polls));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes any items already in the menu before the default handling runs.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in setupToolbar. The null and isClosed checks cover a destroy
        // that happens before setupToolbar ran or after the instance was already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        toolbar.setTitle(title);
        // Opens the default Realm, which this activity keeps in its field until onDestroy closes
        // it.
        realm = Realm.getDefaultInstance();
        StateCallResponse stateCallResponse = realm.where(StateCallResponse.class).findFirst();
    }
}

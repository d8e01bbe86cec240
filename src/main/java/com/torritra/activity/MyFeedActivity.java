/*
 * Shows the user's own feed for the current event. onCreate applies the saved language, tints the
 * status bar with the saved event colour, reads optional target and title extras, and sets up the
 * toolbar with that title before choosing what to show. A logged-in user with a community gets
 * FeedFragment in container_body. Otherwise the saved event id decides between opening
 * LoginActivity and showing GeneralHelper's join popup. The status bar colour is read before any
 * intent extras are handled, so this screen only uses a colour that is already saved.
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

import com.torritra.fragment.feed.FeedFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;

public class MyFeedActivity extends AppCompatActivity {

    private Realm realm;
    private Toolbar toolbar;
    private GeneralHelper generalHelper;
    private Fragment fragment = null;
    /**
     * Passed to FeedFragment as its second argument; empty when the intent has no target extra.
     */
    private String target = "";
    /**
     * Set on the toolbar in setupToolbar and passed to FeedFragment as its first argument; empty
     * when absent.
     */
    private String title = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        generalHelper = new GeneralHelper(getApplicationContext());
        // Applies the saved language to this activity on top of the base context wrapped in
        // attachBaseContext.
        generalHelper.applyLanguageLocale(this, MyFeedActivity.this);
        setContentView(R.layout.activity_notelist);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // parseColor throws if the saved colour is not a colour string such as #RRGGBB.
                window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // get checks for a non-null value of any type; getString then falls back to an empty
            // string if the value is not a String.
            if (extras.get("target") != null)
                target = extras.getString("target", "");
            if (extras.get("title") != null)
                title = extras.getString("title", "");
        }

        // Must follow the extras block, because setupToolbar puts title on the toolbar.
        setupToolbar();

        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            fragment = FeedFragment.newInstance(title, target, "My Activity");
        } else  if ( generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            startActivity(new Intent(MyFeedActivity.this, LoginActivity.class));
        } else {
            // Any other event id shows the join popup instead; fragment stays null, so nothing is
            // added to the container.
            generalHelper.showJoinPopup(MyFeedActivity.this, true);
        }

        if (fragment != null) {
            try {
                androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container_body, fragment, "Fragment Opened");
                ft.commit();
                // Replaces the title from the extras with the fixed My Activity string once the
                // feed is shown.
                getSupportActionBar().setTitle(getResources().getString(R.string.my_activity));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Empties the menu before the default handling, so this screen adds no option items of its
        // own.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage( this );
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in setupToolbar before the superclass teardown.
        if (realm != null && !realm.isClosed())
            realm.close();
        super.onDestroy();
    }

    /******************************************************************
     ********************      TOOLBAR     ******************************
     ******************************************************************/
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        // Shows the title extra; on the fragment path the action bar title set after the commit
        // replaces it.
        toolbar.setTitle(title);

        StateCallResponse stateCallResponse;
        /******************************************************************
         ********************   OFFLINE META DATA   ***********************
         ******************************************************************/
        realm = Realm.getDefaultInstance();
        // Loads the first stored StateCallResponse, or null, and detaches it with copyFromRealm;
        // realm itself stays open until onDestroy.
        stateCallResponse = (StateCallResponse) realm.where(StateCallResponse.class).findFirst();
        if (stateCallResponse != null)
            stateCallResponse = realm.copyFromRealm(stateCallResponse);
    }
}

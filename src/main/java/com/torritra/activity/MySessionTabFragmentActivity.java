/*
 * Shows the signed-in user's sessions. onCreate applies the saved language and tints the status
 * bar and toolbar with the saved event colour. It then puts MySessionsFragment in container_body
 * when the user is logged in; no community check is made here. A user who is not logged in is sent
 * to LoginActivity, and this activity is finished. setupToolbar opens a Realm instance kept in a
 * field until onDestroy closes it.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torritra.fragment.MySessionsFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;

public class MySessionTabFragmentActivity extends AppCompatActivity {

    private Realm realm;
    private Toolbar toolbar;
    private GeneralHelper generalHelper;
    /**
     * Stays null on the login path, which makes the transaction block skip.
     */
    private Fragment fragment = null;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the saved language before resources such as the My Sessions
        // title are loaded.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        generalHelper = new GeneralHelper(getApplicationContext());
        // Applies the saved language to this activity on top of the base context set in
        // attachBaseContext.
        generalHelper.applyLanguageLocale(this, MySessionTabFragmentActivity.this);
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

        // Runs before the login check, so the toolbar and Realm are set up even when the activity
        // finishes right after.
        setupToolbar();

        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            fragment = MySessionsFragment.newInstance("MySessionActivity",  "My Sessions");
        } else {
            // The activity finishes, so login or back does not return to it without a fragment.
            startActivity(new Intent(MySessionTabFragmentActivity.this, LoginActivity.class));
            finish();
        }

        if (fragment != null) {
            try {
                // A failing transaction or title call is swallowed, leaving an empty container or
                // an unset title.
                androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container_body, fragment, "Fragment Opened");
                ft.commit();
                // The title is the My Sessions string, as MySessionsFragment shows it.
                getSupportActionBar().setTitle(getResources().getString(R.string.my_sessions_));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the saved language to this activity again on each return; the returned context
        // is not used.
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    protected void onDestroy() {
        // realm is set in setupToolbar; the checks guard against a null or already closed
        // instance.
        if (realm != null && !realm.isClosed())
            realm.close();
        super.onDestroy();
    }

    /******************************************************************
     ********************      TOOLBAR     ******************************
     ******************************************************************/
    public void setupToolbar() {
        // Needs setContentView and generalHelper set first, since it looks up R.id.toolbar and
        // reads the saved colour.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        StateCallResponse stateCallResponse;
        /******************************************************************
         ********************   OFFLINE META DATA   ***********************
         ******************************************************************/
        realm = Realm.getDefaultInstance();
        // findFirst yields the first stored StateCallResponse, or null when none exists;
        // copyFromRealm detaches it so it stays readable after realm closes.
        stateCallResponse = (StateCallResponse) realm.where(StateCallResponse.class).findFirst();
        if (stateCallResponse != null)
            stateCallResponse = realm.copyFromRealm(stateCallResponse);
    }
}

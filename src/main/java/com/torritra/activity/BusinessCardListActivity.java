/*
 * Hosts BusinessCardListFragment as the business card screen. onCreate first copies the event id,
 * key and color from the intent extras into saved preferences, because the status bar and toolbar
 * then parse that saved color. After that it shows the fragment only for a logged-in user with a
 * community, and otherwise sends the user to login or to the join popup. onBackPressed chooses
 * between a normal back and clearing the task to open MainActivityWithSidePanel, based on the
 * top-activity tracker, the launch source and the event id. A Realm instance opened in initViews
 * is closed in onDestroy.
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
import androidx.fragment.app.FragmentTransaction;

import com.torritra.application.ChatApplication;
import com.torritra.fragment.BusinessCardListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;

public class BusinessCardListActivity extends AppCompatActivity {

    private Fragment currentFragment = null;
    private GeneralHelper generalHelper;
    private Toolbar toolbar;
    /**
     * Passed to the fragment so it can open on a given tab; empty when no "tab" extra is given.
     */
    private String tab = "";
    /**
     * Set only from a non-empty "camefrom" extra; onBackPressed treats empty and
     * "NotificationScreenPush" the same way.
     */
    private String cameFrom = "";
    private Realm realm;
    private String eventId = "";


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onBackPressed() {
        ChatApplication myApp = (ChatApplication) getApplication();

        // When getTopTorritraActivity returns this class's name, back clears the task and opens
        // MainActivityWithSidePanel instead of going back.
        if(myApp.getTopTorritraActivity(BusinessCardListActivity.class.getName()).equalsIgnoreCase(BusinessCardListActivity.class.getName())){
            finishAffinity();
            Intent intent = new Intent(this, MainActivityWithSidePanel.class);
            startActivity(intent);
        }else {
            // When launched with no source or from a push, a normal back happens only if the saved
            // event id still equals this screen's event id, e.g. both "42"; a missing or different
            // id resets the task to the main screen.
            if (cameFrom.isEmpty() || cameFrom.equals("NotificationScreenPush")) {
                if (eventId != null && !eventId.isEmpty() && generalHelper.getSavedString(AppConstants.eventId).equals(eventId)) {
                    super.onBackPressed();
                } else {
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, so the main screen opened next is not stacked on them.
                    finishAffinity();
                    Intent intent = new Intent(this, MainActivityWithSidePanel.class);
                    startActivity(intent);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalHelper = new GeneralHelper(getApplicationContext());
        generalHelper.applyLanguageLocale(this,this);
        setContentView(R.layout.activity_notelist);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("tab") != null) {
                tab = bundle.getString("tab");
            }

            if(bundle.get("camefrom") != null && !bundle.getString("camefrom").isEmpty()){
                cameFrom = bundle.getString("camefrom");
            }

            // Receiving an event id also resets the saved organizer id to codeSecond; both are
            // stored before initViews and the login checks below read preferences.
            if (bundle.get("event_id") != null) {
                eventId = bundle.getString("event_id","");
                generalHelper.saveString(AppConstants.eventId, bundle.getString("event_id",""));
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
            }
            if (bundle.get("event_key") != null) {
                generalHelper.saveString(AppConstants.apiKey, bundle.getString("event_key",""));
            }

            // Must be saved before the status bar and toolbar call parseColor on the saved event
            // color.
            if (bundle.get("app_color") != null) {
                generalHelper.saveString(AppConstants.eventColor, bundle.getString("app_color",""));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        }
        initViews();

        // Only a logged-in user with a community gets the fragment; in the other branches
        // currentFragment stays null and nothing is committed.
        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)){
            currentFragment = BusinessCardListFragment.newInstance("BusinessCardListActivity","Business Cards",tab,23,-1);
        } else {
            // Event id equal to codeFirst opens login; any other event id shows the join popup on
            // this activity.
            if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)){
                startActivity(new Intent(this,LoginActivity.class));
            }else {
                generalHelper.showJoinPopup(BusinessCardListActivity.this,true);
            }
        }
        if(currentFragment !=null){
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_body, currentFragment, "Fragment Opened");
                transaction.commit();
                // Any exception from the transaction or the title update is ignored, leaving the
                // container as it is.
                getSupportActionBar().setTitle(getResources().getString(R.string.business_card));
            } catch (Exception e){}
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the getDefaultInstance call in initViews; the isClosed check makes a second
        // close impossible.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        // Held in a field so that onDestroy can close this instance.
        realm = Realm.getDefaultInstance();
        StateCallResponse guestData = realm.where(StateCallResponse.class).findFirst();
        if(guestData!= null){
            StateCallResponse unManagedGuestData = realm.copyFromRealm(guestData);
        }
    }
}

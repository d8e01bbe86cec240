/*
 * Shows the edit-profile screen for a user who is logged in and belongs to a community, and
 * otherwise sends them to login or a join prompt. onCreate applies the saved language and event
 * color to the window and toolbar, then builds an EditProfileFragment from saved profile values
 * and swaps it into the container. The order in onCreate matters: setContentView runs before
 * setupToolbar looks up the toolbar, and setupToolbar runs before the fragment block reads
 * getSupportActionBar to set the title.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.torritra.api.ApiClient;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.statecall.Data;

import app.rsvp.contest.DataLoadListener;

public class EditProfileActivityWithFragment extends AppCompatActivity implements DataLoadListener {

    private Fragment fragment = null;

    private Toolbar toolbar;

    private GeneralHelper helper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before any resources are resolved, so
        // strings loaded later come out in that locale.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The helper must exist before the status bar, toolbar and login checks below, because
        // they all read saved values through it.
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this, EditProfileActivityWithFragment.this);

        setContentView(R.layout.activity_notelist);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The saved event color must be a string Color.parseColor accepts, such as
                // "#3F51B5"; otherwise it throws and onCreate stops here.
                w.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                View decorViews = getWindow().getDecorView();
                int uiOptionss = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorViews.setSystemUiVisibility(uiOptionss);
            }

        }

        setupToolbar();

        // Both saved flags must be true; otherwise fragment stays null and the transaction block
        // below is skipped.
        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            String profileUrl = "";

            // profileUrl stays empty when no picture name is saved; a saved name "a.jpg" gives
            // IMAGE_BASE_URL + "profile/a.jpg".
            if (!helper.getSavedString(AppConstants.loggedInUserProfileOrg).equalsIgnoreCase("")) {
                profileUrl = ApiClient.IMAGE_BASE_URL + "profile/" + helper.getSavedString(AppConstants.loggedInUserProfileOrg);
            }

            // The display name is first and last name joined by one space, so a missing part still
            // leaves that space in the string.
            fragment = EditProfileFragment.newInstance("EditProfileActivityWithFragment", getResources().getString(R.string.edit_profile), 21, -1, helper.getSavedString(AppConstants.loggedInUserId), helper.getSavedString(AppConstants.loggedInUserFirstname) + " " + helper.getSavedString(AppConstants.loggedInUserLastname),
                    helper.getSavedString(AppConstants.KEY_DESIGNATION), helper.getSavedString(AppConstants.loggedInUserOrganisationName), profileUrl);

        } else {

            // When the saved event id matches codeFirst, LoginActivity is opened; any other id
            // shows the join popup instead.
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                helper.showJoinPopup(this, true);
            }

        }

        if (fragment != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_body, fragment, "Fragment Opened");
                transaction.commit();
                // getSupportActionBar is non-null here only because setupToolbar already called
                // setSupportActionBar.
                getSupportActionBar().setTitle(getResources().getString(R.string.edit_profile));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language on every resume; the returned context is not used here.
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Must run after setContentView so the toolbar can be found; it hides the home and up buttons
     * and needs the same valid saved color as the status bar.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
    }

    @Override
    public void onProfileDataLoaded(Data data, Bitmap profilePicture) {

    }
}

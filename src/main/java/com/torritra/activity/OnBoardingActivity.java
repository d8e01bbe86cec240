/*
 * onCreate fills the welcome from the extras and starts loading the form; the adapter exists only
 * after "my_profile" answers 200, and both the checks and the picked values work through it. Done
 * runs a chain: it checks the answers, posts "update_profile", then complete posts
 * "update_onboarding", saves the completed flag and calls goOn. Each failure in that chain stops
 * it with a toast and leaves the screen open. Skip calls goOn directly and marks nothing. The
 * static positionSelectionListener points at the resumed screen, so a value picked for a row
 * reaches this form.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.fragment.SessionFragment;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.UserProfileField;

import java.util.ArrayList;
import java.util.List;

import app.profile.fields.EditProfileFieldAdapter;

/**
 * The logged-in user's onboarding: a welcome with the user's name, designation and picture, and
 * the event's profile fields marked for onboarding with the user's answers ("my_profile"), in the
 * profile form (EditProfileFieldAdapter, screen "Onboarding"). "Done" checks and saves them as the
 * profile screen does ("update_profile"), marks the onboarding completed ("update_onboarding") and
 * goes on to the main screen (or back, when not started by the login).
 * Extras: cameFrom ("LoginActivity" at the start), designation, name, profileImg, targetId.
 */
public class OnBoardingActivity extends AppCompatActivity implements SessionFragment.PositionSelectionListener {
    /** Told a value picked for a field by its type ("country", "state"); unused by this form, as by the profile's. */
    public static SessionFragment.FieldSelectionListener fieldSelectionListener;
    /** Told the value picked for the form row at a position (country, state, city, drop-down). */
    public static SessionFragment.PositionSelectionListener positionSelectionListener;

    private GeneralHelper helper;
    private RecyclerView fieldList;
    /**
     * This is null until "my_profile" succeeds, and submit checks for that before using it.
     */
    private EditProfileFieldAdapter adapter;
    /**
     * The two lists are filled together by readFields and are always passed as a pair to the
     * adapter, the checks and the body builder; the list objects themselves are never replaced.
     */
    private final List<UserProfileField> fields = new ArrayList<>();
    private final ArrayList<UserProfileField> editableFields = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * This stays empty when the extra is missing, and goOn then treats the screen as not started
     * by the login.
     */
    private String cameFrom = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_onboarding);

        Bundle extras = getIntent().getExtras();
        String name = "", designation = "", profileImg = "";
        if (extras != null) {
            cameFrom = extras.getString("cameFrom", "");
            name = extras.getString("name", "");
            designation = extras.getString("designation", "");
            profileImg = extras.getString("profileImg", "");
        }

        ((TextView) findViewById(R.id.tvOnboardingName)).setText(getString(R.string.start_onboarding_welcome, name.trim()));
        TextView designationText = findViewById(R.id.tvOnboardingDesignation);
        designationText.setText(designation);
        // An empty designation hides its line rather than leaving a blank gap.
        designationText.setVisibility(designation.isEmpty() ? View.GONE : View.VISIBLE);
        ImageView picture = findViewById(R.id.ivOnboardingProfile);
        // A picture is loaded only for a non-empty file name, from the profile folder under
        // IMAGE_BASE_URL; otherwise the layout's picture stays.
        if (!profileImg.isEmpty()) {
            Glide.with(this).load(ApiClient.IMAGE_BASE_URL + "profile/" + profileImg).into(picture);
        }
        progressBar = findViewById(R.id.progressOnboarding);

        fieldList = findViewById(R.id.rvOnboardingFields);
        fieldList.setLayoutManager(new LinearLayoutManager(this));
        fieldList.setNestedScrollingEnabled(false);
        loadFields();

        Button done = findViewById(R.id.btnOnboardingDone);
        String color = helper.getSavedString(AppConstants.eventColor);
        if (color.startsWith("#")) {
            done.setBackgroundColor(Color.parseColor(color));
        }
        done.setOnClickListener(v -> submit());
        // Skip goes on without saving anything or marking the onboarding completed.
        findViewById(R.id.tvOnboardingSkip).setOnClickListener(v -> goOn());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on each resume rather than once, so when another screen of this kind
        // has taken the static field, the screen in front gets it back.
        positionSelectionListener = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so a newer screen's registration is
        // not wiped.
        if (positionSelectionListener == this) {
            positionSelectionListener = null;
        }
    }

    @Override
    public void onPositionSelected(int position, String value) {
        // The row's value goes to the shared profile-form logic, together with this screen's lists
        // and adapter.
        EditProfileFragment.pick(adapter, fields, editableFields, position, value);
    }

    /** "my_profile": the profile fields with the user's answers, into the form. */
    private void loadFields() {
        // When offline, no request is sent and no adapter is built, so the form stays empty and
        // Done completes without a profile update.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(this).postRequest(this, "my_profile", new BodyParameterClass(helper), new com.torritra.api.ApiCallback() {
            @Override
            public void onSuccess(MainResponse reply) {
                progressBar.setVisibility(View.GONE);
                // getStatus is a boxed Integer, so the null check must come before == 200; that
                // comparison unboxes it and would throw on null.
                if (reply != null && reply.getStatus() != null && reply.getStatus() == 200 && reply.getData() != null) {
                    EditProfileFragment.readFields(helper, reply.getData().getUserProfileFields(), fields, editableFields);
                    // The adapter is built only here, after readFields has filled both lists.
                    adapter = new EditProfileFieldAdapter(OnBoardingActivity.this, OnBoardingActivity.this, "Onboarding", fields, editableFields);
                    fieldList.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String message) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /** Checks and saves the onboarding answers ("update_profile"), then completes the onboarding. */
    private void submit() {
        // Without an adapter there is nothing to check, so problem stays null.
        String problem = adapter == null ? null : EditProfileFragment.firstProblem(this, "Onboarding", fields, editableFields, adapter);
        if (problem != null) {
            Toast.makeText(this, problem, Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNetworkError(this);
            return;
        }
        // With no form loaded, the profile is not posted and the onboarding is completed directly;
        // this happens only after the network check has passed.
        if (adapter == null) {
            complete();
            return;
        }
        // The body is built before the call and kept final, so the same values can be stored by
        // keepSavedDetails once the server answers 200.
        final BodyParameterClass body = EditProfileFragment.profileBody(helper, fields, editableFields, adapter);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(this).postRequest(this, "update_profile", body, new com.torritra.api.ApiCallback() {
            @Override
            public void onSuccess(MainResponse reply) {
                progressBar.setVisibility(View.GONE);
                if (reply != null && reply.getStatus() != null && reply.getStatus() == 200) {
                    // Saved details are kept only after the server accepts them, and only then
                    // does the second request run.
                    EditProfileFragment.keepSavedDetails(helper, body);
                    complete();
                } else {
                    failed(reply);
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure shows the generic text, because failed has no reply to read.
                failed(null);
            }
        });
    }

    /** "update_onboarding": the user is onboarded from now on (the login reads it). */
    private void complete() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(this).postRequest(this, "update_onboarding", new BodyParameterClass(helper), new com.torritra.api.ApiCallback() {
            @Override
            public void onSuccess(MainResponse reply) {
                progressBar.setVisibility(View.GONE);
                if (reply != null && reply.getStatus() != null && reply.getStatus() == 200) {
                    // The flag is stored as the string "YES" only after the server confirms, and
                    // then the screen moves on.
                    helper.saveString(AppConstants.KEY_ONBOARDING_COMPLETED, "YES");
                    goOn();
                } else {
                    failed(reply);
                }
            }

            @Override
            public void onFailure(String message) {
                failed(null);
            }
        });
    }

    /**
     * This is the failure path for both requests: it hides the progress bar, and the server's
     * message is shown instead of the generic text when there is one.
     */
    private void failed(MainResponse reply) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, reply != null && reply.getMessage() != null ? reply.getMessage()
                : getString(R.string.start_request_failed), Toast.LENGTH_LONG).show();
    }

    /** On to the main screen when started by the login (or the start), else back. */
    private void goOn() {
        // The match ignores case. Any other value, or an empty cameFrom, only finishes the screen
        // and returns to the one below it.
        if (cameFrom.equalsIgnoreCase("LoginActivity")) {
            android.content.Intent intent = new android.content.Intent(this, MainActivityWithSidePanel.class);
            // NEW_TASK with CLEAR_TASK empties the task first, so back from the main screen leaves
            // the app instead of returning here.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}

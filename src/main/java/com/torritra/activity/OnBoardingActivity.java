package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.fragment.SessionFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user's onboarding: a welcome with the user's name, designation and picture, and
 * the profile features the event has switched on (looking for, offering, industry, interests,
 * under the titles the state call gave them). "Done" sends them ("update_onboarding"), marks the
 * onboarding completed and goes on to the main screen (or back, when not started by the login).
 * Extras: cameFrom ("LoginActivity" at the start), designation, name, profileImg, targetId.
 */
public class OnBoardingActivity extends AppCompatActivity {
    /** Each feature's key in the saved settings ("<key>_is_active", "_name", "_onboarding_title"). */
    private static final String[] FEATURES = {"looking_for", "offering", "industry", "interest"};

    /** Hear the pickers that the onboarding's profile fields open (CountryStateSelectionActivity). */
    public static SessionFragment.FieldSelectionListener fieldSelectionListener;
    public static SessionFragment.PositionSelectionListener positionSelectionListener;

    private GeneralHelper helper;
    private final Map<String, EditText> fields = new LinkedHashMap<>();
    private ProgressBar progressBar;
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
        designationText.setVisibility(designation.isEmpty() ? View.GONE : View.VISIBLE);
        ImageView picture = findViewById(R.id.ivOnboardingProfile);
        if (!profileImg.isEmpty()) {
            Glide.with(this).load(ApiClient.IMAGE_BASE_URL + "profile/" + profileImg).into(picture);
        }
        progressBar = findViewById(R.id.progressOnboarding);

        LinearLayout container = findViewById(R.id.llOnboardingFields);
        int[] hints = {R.string.start_looking_for, R.string.start_offering, R.string.start_industry, R.string.start_interests};
        for (int i = 0; i < FEATURES.length; i++) {
            if (!helper.getSavedString(FEATURES[i] + "_is_active").equalsIgnoreCase("YES")) {
                continue;
            }
            String title = helper.getSavedString(FEATURES[i] + "_onboarding_title");
            if (title.isEmpty()) {
                title = helper.getSavedString(FEATURES[i] + "_name");
            }
            TextView label = new TextView(this);
            label.setText(title.isEmpty() ? getString(hints[i]) : title);
            label.setTextColor(getResources().getColor(R.color.start_text_dark));
            label.setPadding(0, 24, 0, 4);
            EditText field = new EditText(this);
            field.setHint(hints[i]);
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            container.addView(label);
            container.addView(field);
            fields.put(FEATURES[i], field);
        }

        Button done = findViewById(R.id.btnOnboardingDone);
        String color = helper.getSavedString(AppConstants.eventColor);
        if (color.startsWith("#")) {
            done.setBackgroundColor(Color.parseColor(color));
        }
        done.setOnClickListener(v -> submit());
        findViewById(R.id.tvOnboardingSkip).setOnClickListener(v -> goOn());
    }

    private String value(String feature) {
        EditText field = fields.get(feature);
        return field == null ? "" : field.getText().toString().trim();
    }

    private void submit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNetworkError(this);
            return;
        }
        final BodyParameterClass body = new BodyParameterClass(helper);
        body.lookingfor = value("looking_for");
        body.offering = value("offering");
        body.industry = value("industry");
        body.intrests = value("interest");
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(this).postRequest(this, "update_onboarding", body, new com.torritra.api.ApiCallback() {
            @Override
            public void onSuccess(com.torritra.reponsemodels.MainResponse reply) {
                progressBar.setVisibility(View.GONE);
                if (reply != null && reply.getStatus() != null && reply.getStatus() == 200) {
                    helper.saveString(AppConstants.KEY_ONBOARDING_COMPLETED, "YES");
                    helper.saveString(AppConstants.loggedInUserLookingFor, body.lookingfor);
                    helper.saveString(AppConstants.loggedInUserOffering, body.offering);
                    helper.saveString(AppConstants.loggedInUserIndustry, body.industry);
                    goOn();
                } else {
                    Toast.makeText(OnBoardingActivity.this, reply != null && reply.getMessage() != null ? reply.getMessage()
                            : getString(R.string.start_request_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String message) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(OnBoardingActivity.this, R.string.start_request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** On to the main screen when started by the login (or the start), else back. */
    private void goOn() {
        if (cameFrom.equalsIgnoreCase("LoginActivity")) {
            android.content.Intent intent = new android.content.Intent(this, MainActivityWithSidePanel.class);
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}

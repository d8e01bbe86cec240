/*
 * Lets a logged-in user change their password, and offers a link that sends a reset email to the
 * saved account instead. onCreate applies the saved language and reads the event color and fonts;
 * setupViews then binds and themes the toolbar, the three fields and their underline views. The
 * info text is built from two spans, the second of which is a clickable link. The save button
 * checks the fields in a fixed order and only then calls changePassword, which posts to
 * change_password through ApiClient2. The link calls sendForgotPasswordEmail, which uses the
 * Retrofit StateCallService and may open OTPActivity.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallService;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnFocusChangeListener {
    private TextView infoText;
    private Button saveButton;
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    /**
     * Holds the application context, which is used for network checks and for strings inside
     * callbacks. The activity field holds this screen and is used for view lookups and API calls.
     */
    private Context context;
    private Activity activity;
    private ApiClient2 apiHelper;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private GeneralHelper helper;
    private IndicatorDialog progressDialog;
    private TextInputLayout currentPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private Typeface titleTypeface;
    private Typeface buttonTypeface;
    /**
     * The saved event color string, read once in onCreate. setupViews, the window code and both
     * spans all parse it, so it must be set before any of them run.
     */
    private String themeColor;
    /**
     * Each field has an inactive and an active underline view, and only one of the pair is visible
     * at a time; onFocusChange swaps them.
     */
    private View currentPasswordInactiveView;
    private View currentPasswordActiveView;
    private View newPasswordInactiveView;
    private View newPasswordActiveView;
    private View confirmPasswordInactiveView;
    private View confirmPasswordActiveView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources in this activity are resolved through the context returned by
        // LocaleHelper.applySavedLanguage. onResume applies the locale again.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        helper = new GeneralHelper(this);
        // Applies the saved locale before setContentView, so the inflated layout and every string
        // read below use that language.
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_reset_password);


        // These three values are read before setupViews, which uses themeColor and both typefaces.
        // Calling setupViews first would pass null to Color.parseColor.
        themeColor = helper.getSavedString(AppConstants.eventColor);
        buttonTypeface = helper.loadTypeface(AppConstants.robotoLightMediumFont);
        titleTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        // On API 16 and above the layout extends under the status bar. On API 21 and above the
        // translucent flag is also cleared and the bar is painted in themeColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(themeColor));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setupViews();
        // The info text joins a lead-in in a fixed grey color with a link in the theme color. The
        // space appended to part1 separates the two sentences.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        SpannableString part1 = new SpannableString(getResources().getString(R.string.social_media_change_pass_msg) + " ");
        part1.setSpan(new ForegroundColorSpan(Color.parseColor("#A2000000")), 0, part1.length(), 0);
        ssb.append(part1);

        SpannableString part2 = new SpannableString(getResources().getString(R.string.create_acc_change_pass_msg));
        part2.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 0, part2.length(), 0);
        // Tapping the link sends a reset email to the saved logged-in email, not to anything typed
        // on this screen.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String email = helper.getSavedString(AppConstants.loggedInUserEmail);
                sendForgotPasswordEmail(email);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline and paints the link in the event color
                // instead of the theme's link color.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor(themeColor));

            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either
        // end.
        part2.setSpan(clickableSpan, 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(part2);
        infoText.setText(ssb, TextView.BufferType.SPANNABLE);
        // The ClickableSpan receives taps only with LinkMovementMethod set. The transparent
        // highlight color hides the flash when the link is pressed.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        infoText.setHighlightColor(Color.TRANSPARENT);
        // Checks run from top to bottom; the first one that fails shows its toast and stops.
        // Example: new password "abc1234" is 7 characters, so it stops at the length check. New
        // and confirm both set to "abcdefgh" pass every check and reach changePassword. The
        // 8-character minimum applies only to the new password.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toasts are anchored to the first child of the content frame, which is the root
                // view of activity_reset_password.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (currentPasswordField.getText().toString().equals("")) {
                    helper.showToast(viewGroup, getResources().getString(R.string.password_blank_reset_pass_msg));
                } else if (newPasswordField.getText().toString().equals("")) {
                    helper.showToast(viewGroup, getResources().getString(R.string.new_pass_blank_reset_pass_msg));
                } else if (newPasswordField.getText().toString().length() < 8) {
                    helper.showToast(viewGroup, getResources().getString(R.string.password_length_msg));
                } else if (confirmPasswordField.getText().toString().equals("") && newPasswordField.getText().toString().equals("")) {
                    helper.showToast(viewGroup, getResources().getString(R.string.password_confirm_pass_blank_reset_pass_msg));
                } else if (confirmPasswordField.getText().toString().equals("")) {
                    helper.showToast(viewGroup, getResources().getString(R.string.confirm_pass_blank_reset_pass_msg));
                } else if (newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    changePassword();
                } else {
                    helper.showToast(viewGroup, getResources().getString(R.string.password_confirm_pass_not_match_reset_pass_msg));
                }
            }
        });
    }

    /**
     * Handles focus for the three password fields that setupViews registers; any other view id
     * matches no case and nothing changes. The view that becomes visible plays scale_text, and a
     * fresh Animation instance is loaded on every call.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Animation animScale = AnimationUtils.loadAnimation(this, R.anim.scale_text);
        switch (v.getId()) {
            case R.id.etCurrentPassword:
                if (hasFocus) {
                    currentPasswordInactiveView.setVisibility(View.GONE);
                    currentPasswordActiveView.setVisibility(View.VISIBLE);
                    currentPasswordActiveView.startAnimation(animScale);
                } else {
                    currentPasswordInactiveView.setVisibility(View.VISIBLE);
                    currentPasswordActiveView.setVisibility(View.GONE);
                    currentPasswordInactiveView.startAnimation(animScale);
                }
                break;
            case R.id.etNewPassword:
                if (hasFocus) {
                    newPasswordInactiveView.setVisibility(View.GONE);
                    newPasswordActiveView.setVisibility(View.VISIBLE);
                    newPasswordActiveView.startAnimation(animScale);
                } else {
                    newPasswordInactiveView.setVisibility(View.VISIBLE);
                    newPasswordActiveView.setVisibility(View.GONE);
                    newPasswordInactiveView.startAnimation(animScale);
                }
                break;
            case R.id.etConfirmPassword:
                if (hasFocus) {
                    confirmPasswordInactiveView.setVisibility(View.GONE);
                    confirmPasswordActiveView.setVisibility(View.VISIBLE);
                    confirmPasswordActiveView.startAnimation(animScale);
                } else {
                    confirmPasswordInactiveView.setVisibility(View.VISIBLE);
                    confirmPasswordActiveView.setVisibility(View.GONE);
                    confirmPasswordInactiveView.startAnimation(animScale);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Must run after setContentView and after themeColor and the typefaces are set. It creates the
     * non-cancelable progress dialog that changePassword uses and gets the ApiClient2 from
     * getInstance.
     */
    public void setupViews() {
        progressDialog = new IndicatorDialog(this, false);
        progressDialog.setCancelable(false);
        apiHelper = ApiClient2.getInstance(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar_create_post);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.reset_password));
        toolbarTitle.setTypeface(titleTypeface);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves the same as the system back button.
                onBackPressed();
            }
        });
        infoText = (TextView) findViewById(R.id.tvInfo);
        saveButton = (Button) findViewById(R.id.btnSave);
        currentPasswordField = (EditText) findViewById(R.id.etCurrentPassword);
        newPasswordField = (EditText) findViewById(R.id.etNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.etConfirmPassword);


        saveButton.setBackgroundColor(Color.parseColor(themeColor));
        saveButton.setTypeface(buttonTypeface);

        currentPasswordLayout = (TextInputLayout) findViewById(R.id.inputCurrentPassword);
        newPasswordLayout = (TextInputLayout) findViewById(R.id.inputNewPassword);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.inputConfirmPassword);

        currentPasswordInactiveView = findViewById(R.id.currentPasswordInactive);
        currentPasswordActiveView = findViewById(R.id.currentPasswordActive);
        newPasswordInactiveView = findViewById(R.id.newPasswordInactive);
        newPasswordActiveView = findViewById(R.id.newPasswordActive);
        confirmPasswordInactiveView = findViewById(R.id.confirmPasswordInactive);
        confirmPasswordActiveView = findViewById(R.id.confirmPasswordActive);

        currentPasswordActiveView.setBackgroundColor(Color.parseColor(themeColor));
        newPasswordActiveView.setBackgroundColor(Color.parseColor(themeColor));
        confirmPasswordActiveView.setBackgroundColor(Color.parseColor(themeColor));

        // The floating hint color belongs to the TextInputLayout and the plain hint color to the
        // EditText, so both are set to the event color.
        helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), currentPasswordLayout);
        helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), newPasswordLayout);
        helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), confirmPasswordLayout);

        currentPasswordField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        newPasswordField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        confirmPasswordField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        // Registering this activity as the focus listener is what drives onFocusChange for these
        // fields.
        confirmPasswordField.setOnFocusChangeListener(this);
        newPasswordField.setOnFocusChangeListener(this);
        currentPasswordField.setOnFocusChangeListener(this);
    }

    /**
     * Sends the three typed values to change_password when the network is available; with no
     * network it only shows the internet error. The progress dialog is shown before the request
     * and dismissed first in each callback. Show and dismiss are wrapped in try blocks, so an
     * exception from either is printed and the request or the result handling still goes on.
     */
    public void changePassword() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // BodyParameterClass is built from helper, and then the three password values are set
            // on it. confirmPassword is sent as typed, even though the form has already checked
            // that it matches.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.current = currentPasswordField.getText().toString();
            bodyParameterClass.newPassword = newPasswordField.getText().toString();
            bodyParameterClass.confirmPassword = confirmPasswordField.getText().toString();
            // postRequest takes this activity, the endpoint name and the body, and reports back
            // through the ApiCallback below.
            apiHelper.postRequest(activity, "change_password", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null response only dismisses the dialog and shows nothing.
                    if (response != null) {
                        // Only status 200 counts as success. Other codes go to handleErrorStatus as
                        // strings, where a null message becomes "null".
                        if (response.getStatus().intValue() == 200) {
                            // When data is non-null and the message is non-empty, the message is
                            // shown here and shown again by the block below.
                            if (null != response.getData()) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus() + "");
                                if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                    helper.showToast(viewGroup, response.getMessage());
                                }
                            }
                            // The screen is set to close 1800 ms after the toast, and only when
                            // the message is non-empty; a 200 response with no message leaves the
                            // screen open.
                            if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showToast(viewGroup, response.getMessage());
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                }, 1800);
                            }
                        } else {
                            helper.handleErrorStatus(activity, context, response.getStatus() + "", response.getMessage() + "");
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                }
            });
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Sends a forgot-password request for the given email through Retrofit, showing a local
     * non-cancelable dialog while the call runs. Both callbacks dismiss that dialog after checking
     * isShowing. With no network, neither the dialog nor the request is created.
     */
    private void sendForgotPasswordEmail(final String email) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            final IndicatorDialog dialog = new IndicatorDialog(this, false);
            dialog.setCancelable(false);
            dialog.show();
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.email = email;
            ApiClient.getClient().create(StateCallService.class).forgotPassword(bodyParameterClass).enqueue(new Callback<StateCallResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StateCallResponse> call, Response<StateCallResponse> response) {
                    // Each optional field defaults to an empty string, so showFlagMessage receives
                    // no null values. A response with no body skips all of this and only dismisses
                    // the dialog.
                    if (response != null && response.body() != null) {
                        String flag = "";
                        String title = "";
                        String message = "";
                        String buttonTitle = "";
                        String link = "";
                        if (response.body().getFlag() != null) {
                            flag = "" + response.body().getFlag();
                        }
                        if (response.body().getTitle() != null) {
                            title = "" + response.body().getTitle();
                        }
                        if (response.body().getMessage() != null) {
                            message = "" + response.body().getMessage();
                        }
                        if (response.body().getLink() != null) {
                            link = "" + response.body().getLink();
                        }
                        if (response.body().getButtonTitle() != null) {
                            buttonTitle = "" + response.body().getButtonTitle();
                        }
                        helper.showFlagMessage(ResetPasswordActivity.this, flag, link, title, message, buttonTitle);
                        // A status of "200", compared ignoring case, opens OTPActivity with the
                        // email and cameFrom set to forgotPwd. handleErrorStatus then runs with
                        // the raw status and message for every status, 200 included.
                        if (response.body().getStatus().equalsIgnoreCase("200")) {
                            Intent intent = new Intent(ResetPasswordActivity.this, OTPActivity.class);
                            intent.putExtra("emailId", email);
                            intent.putExtra("cameFrom", "forgotPwd");
                            startActivity(intent);
                        }
                        helper.handleErrorStatus(activity, context, response.body().getStatus(), response.body().getMessage());
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StateCallResponse> call, Throwable t) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Network or conversion failures are only printed to standard output; the user
                    // sees nothing except the dialog closing.
                    System.out.println("Something with forgot pwd otp error -- " + t.getMessage());
                }
            });
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
        }
    }

}

/*
 * Logs a user in with a password, a sign-up, an emailed code, or a Facebook or LinkedIn login.
 * onCreate wires the fields, event colour, logo and handlers. submit and sendCode check the
 * fields, then go through send, which posts to StateCallService.account and calls an OnAccepted
 * only for a "200" reply. The social SDKs report back through the results that onActivityResult
 * forwards, and then socialLogin runs. Accepted logins are stored by saveLogin and routed by
 * openAfterLogin, which either returns RESULT_OK to the caller or goes on through openHome. Those
 * static helpers, and resetLoginState, also serve other screens.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.torritra.api.ApiClient;
import com.torritra.api.StateCallService;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.loginAndSignup.Data;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;
import com.torritra.models.socialLogin.SocialLoginResponse;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the user in to the event: email and password ("login"), a new account ("signup"), a
 * one-time code by email ("send_otp", then OTPActivity) or a new password ("forgot_password",
 * then OTPActivity). Facebook and LinkedIn go through their SDKs, then "social_login".
 *
 * Extras: "camefrom" names the screen that asked for the login (any value: back to it when done;
 * none: on to onboarding or the main screen), "tabPosition" the main screen's tab that asked.
 */
public class LoginActivity extends AppCompatActivity {

    private GeneralHelper helper;
    private EditText firstNameField, lastNameField, emailField, passwordField;
    private Button loginButton, otpButton;
    private TextView titleText, switchModeText, forgotPasswordText;
    private ProgressBar progressBar;
    /**
     * Decides which fields showMode displays and whether submit sends "signup" or "login".
     */
    private boolean signUpMode = false;
    /**
     * Stays "" when the screen was started with no caller; openAfterLogin uses it to choose
     * between returning and going on, and sendCode passes it on to OTPActivity.
     */
    private String cameFrom = "";
    /**
     * Facebook delivers its login results only through this manager, which onActivityResult feeds.
     */
    private CallbackManager facebookCallbacks;
    /** OTPActivity, which ends with RESULT_OK when its code logged the user in. */
    private static final int REQUEST_OTP = 4101;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_login);

        Bundle extras = getIntent().getExtras();
        // The key is the lowercase "camefrom"; when it is missing, cameFrom keeps its "" default.
        if (extras != null && extras.getString("camefrom") != null) {
            cameFrom = extras.getString("camefrom");
        }

        titleText = findViewById(R.id.tvLoginTitle);
        firstNameField = findViewById(R.id.etFirstName);
        lastNameField = findViewById(R.id.etLastName);
        emailField = findViewById(R.id.etEmail);
        passwordField = findViewById(R.id.etPassword);
        loginButton = findViewById(R.id.btnLogin);
        otpButton = findViewById(R.id.btnLoginWithOtp);
        switchModeText = findViewById(R.id.tvSwitchMode);
        forgotPasswordText = findViewById(R.id.tvForgotPassword);
        progressBar = findViewById(R.id.progressLogin);
        ImageView logo = findViewById(R.id.ivLoginLogo);

        String color = helper.getSavedString(AppConstants.eventColor);
        // Only a value starting with "#" is parsed, so an unset colour leaves the layout's own
        // colours and never reaches Color.parseColor.
        if (color.startsWith("#")) {
            loginButton.setBackgroundColor(Color.parseColor(color));
            otpButton.setTextColor(Color.parseColor(color));
        }
        String logoName = helper.getSavedString(AppConstants.EVENT_LOGO);
        if (!logoName.isEmpty()) {
            // The logo URL is built from the base URL, the organizer id and a 300 size segment:
            // for organizer "12" and logo "a.png" it is logoUrl + "12/300/a.png".
            Glide.with(this).load(AppConstants.logoUrl + helper.getSavedString(AppConstants.organizerId) + "/300/" + logoName).into(logo);
        }
        // The one-time code login is offered only when the event allows it.
        otpButton.setVisibility(helper.getSavedString(AppConstants.IS_OTP_LOGIN).equalsIgnoreCase("YES") ? View.VISIBLE : View.GONE);

        // Called before any click so the first layout matches the default login mode.
        showMode();
        switchModeText.setOnClickListener(v -> {
            // Switching modes only changes visibility and labels; text already typed in the fields
            // is kept.
            signUpMode = !signUpMode;
            showMode();
        });
        loginButton.setOnClickListener(v -> submit());
        // Both code flows open OTPActivity. Its "cameFrom" extra tells the two flows apart:
        // "forgotPwd" for a password reset, "LoginActivity" for a code login.
        forgotPasswordText.setOnClickListener(v -> sendCode("forgot_password", "forgotPwd"));
        otpButton.setOnClickListener(v -> sendCode("send_otp", "LoginActivity"));

        // The Facebook SDK is initialised before its CallbackManager and LoginManager are created
        // and used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        facebookCallbacks = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbacks, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                // The Facebook access token and Facebook user id go to "social_login" as the token
                // and id.
                socialLogin("FACEBOOK", token.getToken(), token.getUserId());
            }

            // A cancelled Facebook login leaves the screen as it is, with no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.btnFacebook).setOnClickListener(v ->
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email")));
        findViewById(R.id.btnLinkedin).setOnClickListener(v ->
                LISessionManager.getInstance(getApplicationContext()).init(LoginActivity.this,
                        Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS), new AuthListener() {
                            @Override
                            public void onAuthSuccess() {
                                // LinkedIn success sends "social_login" with the network name and
                                // empty strings for the token and the user id.
                                socialLogin("LINKEDIN", "", "");
                            }

                            @Override
                            public void onAuthError(LIAuthError error) {
                                Toast.makeText(LoginActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            }
                        }, true));
    }

    private void showMode() {
        int names = signUpMode ? View.VISIBLE : View.GONE;
        firstNameField.setVisibility(names);
        lastNameField.setVisibility(names);
        // The forgot-password link is shown only in login mode, and the name fields only in
        // sign-up mode.
        forgotPasswordText.setVisibility(signUpMode ? View.GONE : View.VISIBLE);
        titleText.setText(signUpMode ? R.string.start_signup_title : R.string.start_login_title);
        loginButton.setText(signUpMode ? R.string.start_signup_button : R.string.start_login_button);
        switchModeText.setText(signUpMode ? R.string.start_switch_to_login : R.string.start_switch_to_signup);
    }

    /** "login" or "signup" with the fields filled in. */
    private void submit() {
        // The email is trimmed but the password is sent exactly as typed, so a password made only
        // of spaces passes the empty check.
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.start_enter_email_password, Toast.LENGTH_SHORT).show();
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.email = email;
        body.password = password;
        // Names are checked only in sign-up mode and only after the email and password, so a login
        // request never carries names.
        if (signUpMode) {
            body.firstName = firstNameField.getText().toString().trim();
            body.lastName = lastNameField.getText().toString().trim();
            if (body.firstName.isEmpty() || body.lastName.isEmpty()) {
                Toast.makeText(this, R.string.start_enter_name, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        send(signUpMode ? "signup" : "login", body, reply -> {
            saveLogin(helper, reply.getData());
            openAfterLogin(LoginActivity.this, cameFrom);
        });
    }

    /** Asks for a code by email (a login code, or one to reset the password), then OTPActivity. */
    private void sendCode(String request, final String otpCameFrom) {
        // Only the email is needed here; whatever is in the password field is ignored.
        final String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(this, R.string.start_enter_email, Toast.LENGTH_SHORT).show();
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.email = email;
        // On acceptance the server's message is shown, then OTPActivity is started for a result
        // that onActivityResult handles under REQUEST_OTP.
        send(request, body, reply -> {
            Toast.makeText(LoginActivity.this, reply.getMessage(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
            intent.putExtra("emailId", email);
            intent.putExtra("cameFrom", otpCameFrom);
            // The lowercase "camefrom" carries the screen that asked for the login, which is
            // separate from the flow name in "cameFrom".
            intent.putExtra("camefrom", cameFrom);
            startActivityForResult(intent, REQUEST_OTP);
        });
    }

    /**
     * Called by send only for accepted replies, so callers handle success alone.
     */
    interface OnAccepted {
        void onAccepted(LoginAndSignupResponse reply);
    }

    /** Sends an account request; a "200" reply goes on, any other shows its message. */
    private void send(String request, BodyParameterClass body, final OnAccepted onAccepted) {
        // When offline, the network error shows and the method returns before the progress bar
        // appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNetworkError(this);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The request name picks the server action on the same account call. Retrofit's enqueue
        // runs the call in the background and delivers both callbacks on the main thread on
        // Android, so the views can be touched there.
        ApiClient.getClient().create(StateCallService.class).account(request, body).enqueue(new Callback<LoginAndSignupResponse>() {
            @Override
            public void onResponse(Call<LoginAndSignupResponse> call, Response<LoginAndSignupResponse> response) {
                progressBar.setVisibility(View.GONE);
                LoginAndSignupResponse reply = response.body();
                // The status is compared as the string "200". A null body, as from an HTTP error,
                // goes to the message branch.
                if (reply != null && "200".equals(reply.getStatus())) {
                    onAccepted.onAccepted(reply);
                } else {
                    // Falls back to the generic failure text when there is no body or the body has
                    // no message.
                    Toast.makeText(LoginActivity.this, reply != null && reply.getMessage() != null ? reply.getMessage()
                            : getString(R.string.start_request_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginAndSignupResponse> call, Throwable t) {
                // Transport or parsing failures hide the progress bar and show only the generic
                // message.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, R.string.start_request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Logs in with a token of a social network's SDK ("social_login"). */
    private void socialLogin(String network, String token, String networkUserId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNetworkError(this);
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.type = network;
        body.token = token;
        body.id = networkUserId;
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(StateCallService.class).socialLogin(body).enqueue(new Callback<SocialLoginResponse>() {
            @Override
            public void onResponse(Call<SocialLoginResponse> call, Response<SocialLoginResponse> response) {
                progressBar.setVisibility(View.GONE);
                SocialLoginResponse reply = response.body();
                // Success here also needs a non-null data object, unlike send.
                if (reply != null && "200".equals(reply.getStatus()) && reply.getData() != null) {
                    com.torritra.models.socialLogin.Data user = reply.getData();
                    // The social reply is copied into the login Data type so that saveLogin and
                    // openAfterLogin serve every login path; fields not copied keep the values a
                    // new Data has.
                    Data data = new Data();
                    data.setAccessToken(user.getAccessToken());
                    data.setId(user.getId());
                    data.setFirstName(user.getFirstName());
                    data.setLastName(user.getLastName());
                    data.setEmail(user.getEmail());
                    data.setDesignation(user.getDesignation());
                    data.setOrganisationName(user.getOrganisationName());
                    data.setUserRole(user.getUserRole());
                    data.setNext(user.getNext());
                    data.setOnBoardingDone(user.getOnBoardingDone());
                    // Without pictures in the reply, saveLogin leaves any previously saved picture
                    // values as they were.
                    if (user.getProfilePictures() != null) {
                        data.setProfilePictures(new com.torritra.models.loginAndSignup.ProfilePictures(
                                user.getProfilePictures().getThumb(), user.getProfilePictures().getOrignal()));
                    }
                    saveLogin(helper, data);
                    openAfterLogin(LoginActivity.this, cameFrom);
                } else {
                    Toast.makeText(LoginActivity.this, reply != null && reply.getMessage() != null ? reply.getMessage()
                            : getString(R.string.start_request_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SocialLoginResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, R.string.start_request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful code login is consumed here and is not handed to the social SDKs.
        if (requestCode == REQUEST_OTP && resultCode == RESULT_OK) {
            // logged in with a code: back to the screen that asked for the login
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Every other result goes to both SDK managers so that Facebook's registered callback and
        // LinkedIn's AuthListener receive their login results.
        facebookCallbacks.onActivityResult(requestCode, resultCode, data);
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Keeps the logged-in user of a login reply: the access token the requests and the socket
     * send, the login and membership of the event, and the user's details.
     */
    public static void saveLogin(GeneralHelper helper, Data data) {
        // A null data object saves nothing, but the callers in this class still go on to
        // openAfterLogin.
        if (data == null) {
            return;
        }
        // text() turns nulls into "", so every saved value is a string and later equals checks on
        // them stay null-free.
        helper.saveString(AppConstants.accessToken, text(data.getAccessToken()));
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
        helper.saveString(AppConstants.loggedInUserId, text(data.getId()));
        helper.saveString(AppConstants.loggedInUserFirstname, text(data.getFirstName()));
        helper.saveString(AppConstants.loggedInUserLastname, text(data.getLastName()));
        // The first and last names are joined and trimmed: only "Ann" gives "Ann", and neither
        // name gives "".
        helper.saveString(AppConstants.loggedInUserName, (text(data.getFirstName()) + " " + text(data.getLastName())).trim());
        helper.saveString(AppConstants.loggedInUserEmail, text(data.getEmail()));
        helper.saveString(AppConstants.KEY_DESIGNATION, text(data.getDesignation()));
        helper.saveString(AppConstants.loggedInUserOrganisationName, text(data.getOrganisationName()));
        helper.saveString(AppConstants.loggedInRole, text(data.getUserRole()));
        helper.saveString(AppConstants.loggedInUserNext, text(data.getNext()));
        // Picture values are overwritten only when the reply has pictures.
        if (data.getProfilePictures() != null) {
            helper.saveString(AppConstants.loggedInUserProfileThumb, text(data.getProfilePictures().getThumb()));
            helper.saveString(AppConstants.loggedInUserProfileOrg, text(data.getProfilePictures().getOrignal()));
        }
        // onboardingDone "1" (or "next" = "home") means the user has been through onboarding.
        boolean onboarded = "1".equals(data.getOnBoardingDone()) || "home".equalsIgnoreCase(data.getNext());
        // openHome compares this flag against "YES" ignoring case.
        helper.saveString(AppConstants.KEY_ONBOARDING_COMPLETED, onboarded ? "YES" : "NO");
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * After a login: back to the screen that asked for it (cameFrom set), else onboarding when the
     * event has it and the user has not done it, else the main screen.
     */
    public static void openAfterLogin(Activity activity, String cameFrom) {
        // Any non-empty cameFrom ends with RESULT_OK for the caller. A null or empty one goes on
        // through openHome, and then this screen finishes so it is not left behind the next one.
        if (cameFrom != null && !cameFrom.isEmpty()) {
            activity.setResult(RESULT_OK);
            activity.finish();
            return;
        }
        openHome(activity);
        activity.finish();
    }

    /** On logout (SettingsFragment): ends the Facebook and LinkedIn sessions a social login left. */
    public static void resetLoginState(Context context) {
        // Only the two SDK sessions are ended here; the values saveLogin stored are not touched.
        LoginManager.getInstance().logOut();
        LISessionManager.getInstance(context).clearSession();
    }

    /** Onboarding when the event has it and the logged-in user has not done it, else the main screen. */
    public static void openHome(Activity activity) {
        GeneralHelper helper = new GeneralHelper(activity);
        Intent intent;
        // All three conditions must hold for onboarding. A logged-out user, such as one the start
        // sends on when login is not required, always gets the main screen.
        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)
                && helper.getSavedString(AppConstants.KEY_ONBOARDING_ENABLED).equalsIgnoreCase("1")
                && !helper.getSavedString(AppConstants.KEY_ONBOARDING_COMPLETED).equalsIgnoreCase("YES")) {
            intent = new Intent(activity, OnBoardingActivity.class);
            intent.putExtra("cameFrom", "LoginActivity");
            intent.putExtra("designation", helper.getSavedString(AppConstants.KEY_DESIGNATION));
            // The name extra joins the first and last names with a space and is not trimmed,
            // unlike the saved full name.
            intent.putExtra("name", helper.getSavedString(AppConstants.loggedInUserFirstname) + " " + helper.getSavedString(AppConstants.loggedInUserLastname));
            intent.putExtra("profileImg", helper.getSavedString(AppConstants.loggedInUserProfileOrg));
            intent.putExtra("targetId", helper.getSavedString(AppConstants.loggedInUserId));
        } else {
            intent = new Intent(activity, MainActivityWithSidePanel.class);
            // NEW_TASK with CLEAR_TASK empties the task, so back from the main screen does not
            // return to the login or welcome screens; the onboarding intent keeps the current
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }
}

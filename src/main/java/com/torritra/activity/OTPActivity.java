/*
 * Reads the address and the two origin extras once in onCreate; both buttons then end in send,
 * which posts one account request and shows any message the server returns. verify and resend
 * differ only in the request name and in whether a 200 reply logs the user in. A resend never logs
 * in, whatever it returns. The progress bar is shown for each request and hidden on each reply or
 * failure.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

import com.torritra.api.ApiClient;
import com.torritra.api.StateCallService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the code sent by email and checks it ("verify_otp"), which logs the user in; a new code
 * can be asked for. Extras: "emailId" the address the code went to; "cameFrom" "forgotPwd" when
 * the code came from "forgot password" (a new code is asked the same way), "LoginActivity" for a
 * login code; "camefrom" the screen that asked for the login, as LoginActivity takes it.
 */
public class OTPActivity extends AppCompatActivity {
    private GeneralHelper helper;
    private EditText otpField;
    private ProgressBar progressBar;
    /**
     * These fields start empty rather than null, so the equalsIgnoreCase and isEmpty checks below
     * need no null guard when an extra is missing.
     */
    private String email = "";
    private String cameFrom = "";
    private String loginCameFrom = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_otp);

        // getExtras is null when the intent carries none, and the fields then keep their empty
        // values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString("emailId", "");
            cameFrom = extras.getString("cameFrom", "");
            // The lower-case key is a separate extra from cameFrom. It holds the screen to return
            // to after the login.
            loginCameFrom = extras.getString("camefrom", "");
        }

        TextView info = findViewById(R.id.tvOtpInfo);
        otpField = findViewById(R.id.etOtp);
        progressBar = findViewById(R.id.progressOtp);
        Button verifyButton = findViewById(R.id.btnVerifyOtp);
        TextView resend = findViewById(R.id.tvResendOtp);

        info.setText(getString(R.string.start_otp_info, email));
        String color = helper.getSavedString(AppConstants.eventColor);
        // Only a value starting with "#" is parsed, so an empty saved colour never reaches
        // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        if (color.startsWith("#")) {
            verifyButton.setBackgroundColor(Color.parseColor(color));
            resend.setTextColor(Color.parseColor(color));
        }

        verifyButton.setOnClickListener(v -> verify());
        resend.setOnClickListener(v -> resend());
    }

    private void verify() {
        String otp = otpField.getText().toString().trim();
        // The code is trimmed first, so a blank or spaces-only entry is stopped here with a toast
        // and no request is sent.
        if (otp.isEmpty()) {
            Toast.makeText(this, R.string.start_enter_otp, Toast.LENGTH_SHORT).show();
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.email = email;
        body.otp = otp;
        send("verify_otp", body, true);
    }

    private void resend() {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.email = email;
        // Example: cameFrom "forgotPwd" (in any case) asks "forgot_password" again for the same
        // address; anything else, including an empty extra, asks "send_otp".
        send(cameFrom.equalsIgnoreCase("forgotPwd") ? "forgot_password" : "send_otp", body, false);
    }

    /**
     * logsIn is true only when called from verify. It gates saving the login on a 200 status.
     */
    private void send(String request, BodyParameterClass body, final boolean logsIn) {
        // When offline, an error is shown, nothing is sent and the progress bar stays hidden.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNetworkError(this);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks back on the main thread, so views can be changed there.
        ApiClient.getClient().create(StateCallService.class).account(request, body).enqueue(new Callback<LoginAndSignupResponse>() {
            @Override
            public void onResponse(Call<LoginAndSignupResponse> call, Response<LoginAndSignupResponse> response) {
                progressBar.setVisibility(View.GONE);
                // body() is null for a non-2xx HTTP reply or an empty body, and both end in the
                // generic failure toast.
                LoginAndSignupResponse reply = response.body();
                if (reply == null) {
                    Toast.makeText(OTPActivity.this, R.string.start_request_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The server's message is shown for every parsed reply, success or not, before the
                // status is checked.
                if (reply.getMessage() != null) {
                    Toast.makeText(OTPActivity.this, reply.getMessage(), Toast.LENGTH_LONG).show();
                }
                // The status is compared as the string "200". Any other status, or any resend,
                // stops after the toast and leaves the screen open.
                if (logsIn && "200".equals(reply.getStatus())) {
                    // The login is saved before either screen is opened.
                    LoginActivity.saveLogin(helper, reply.getData());
                    if (loginCameFrom.isEmpty()) {
                        // Started from the start (or a logout): on to the event, nothing to go back to.
                        finishAffinity();
                        // finishAffinity clears this screen and the ones below it in the task
                        // before the home screen starts, so back does not return to the code
                        // entry.
                        LoginActivity.openHome(OTPActivity.this);
                    } else {
                        // Back to the screen that asked for the login, past the login screen.
                        LoginActivity.openAfterLogin(OTPActivity.this, loginCameFrom);
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginAndSignupResponse> call, Throwable t) {
                // Network errors and failures to parse the reply both end here.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(OTPActivity.this, R.string.start_request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}

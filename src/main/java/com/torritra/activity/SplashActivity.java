/*
 * Shows the launch screen, rewrites the fixed event identifiers into stored preferences, picks a
 * density-specific image base path, and re-creates the shared chat socket session for logged-in
 * users. Routing starts at the end of onCreate. A pending preview opens the preview screen after a
 * delay. Otherwise loadStateAndNavigate either uses the event state cached in Realm and then calls
 * navigateAfterDelay, or requests fresh state whose result arrives in apiCallback. Both routes
 * read the same GeneralHelper preference keys and the "firstTimeIntroScreen" flag to choose
 * between the language chooser, intro, terms, login, onboarding and main screens. onResume
 * reapplies the stored language each time the screen returns.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.torritra.api.ApiClient;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.realm.Realm;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen that never stays in the back stack: every route that leaves it calls finish() after
 * starting the next activity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate before any listener, handler or thread can run, so intents built
     * later have a context.
     */
    private Activity activity;

    /**
     * Shared wait of 3000 ms (3 seconds). It is used by the preview handler, by the
     * language-chooser handler and by the sleep in navigateAfterDelay.
     */
    private int splashDelayMillis = 3000;
    /**
     * Registered for "connect_timeout" only when the user is logged in; it only logs and triggers
     * no retry or navigation.
     */
    public Emitter.Listener connectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application time connect error - " + args.toString());
        }
    };
    /**
     * Registered for "connect_error" beside the timeout listener; its empty body means connection
     * errors cause no action on this screen.
     */
    public Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
        }
    };
    /**
     * Runs after socket.connect() succeeds. It sends the stored event, auth, device and location
     * values as one JSON object on the "community" event. generalHelper and socket are assigned in
     * onCreate before connect() is called, so both are set when this fires.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application");
            JSONObject jsonObject = new JSONObject();

            // A JSONException is only printed, so the emit below still sends whatever keys were
            // added before the failure.
            try {
                jsonObject.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                // The only value here that is a constant rather than read from stored preferences.
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                // Concatenating with "" turns the helper's time value into a string before it goes
                // into the payload.
                jsonObject.put("current_time_stamp ", generalHelper.getCurrentTime() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit yolo chat app");

            socket.emit("community", jsonObject);
        }
    };
    /**
     * Builds the same payload as connectListener but emits "disconnect_user". onCreate calls it
     * directly, with no arguments, while an old connection is still open, so the server gets the
     * message before the socket is closed. onDestroy removes it from the socket.
     */
    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                jsonObject.put("current_time_stamp ", generalHelper.getCurrentTime() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit");
            socket.emit("disconnect_user", jsonObject);
            System.out.println("Something with socket disconnected Chat Application");
        }
    };
    /**
     * Same payload and "community" event as connectListener. This class never registers it with
     * socket.on.
     */
    private Emitter.Listener connectPublicRoomListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application");
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                jsonObject.put("current_time_stamp ", generalHelper.getCurrentTime() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit yolo chat app");

            socket.emit("community", jsonObject);
        }
    };

    /**
     * The single socket owned by ChatApplication and shared across activities. Listeners added
     * here therefore stay attached beyond this screen unless removed, which onDestroy does.
     */
    private Socket socket;
    private GeneralHelper generalHelper;
    /**
     * Becomes true only when the stored isPreviewApp value equals "YES", ignoring case.
     */
    private boolean previewPending = false;
    /**
     * Holds an unmanaged copy of the cached state so it stays readable after realm.close() in
     * loadStateAndNavigate.
     */
    private StateCallResponse stateCallResponse;
    private Realm realm;
    /**
     * Passed to StateCallHandler when no matching cached state exists. Only a success code of
     * "200" (compared ignoring case) leads to navigation; any other code does nothing here.
     */
    private StateCallHandler.StateCallListener apiCallback = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String success, String message, StateCallResponse response) {
            if (success.equalsIgnoreCase("200")) {

                SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // The flag defaults to true on first run. commit() writes it synchronously before
                // the next screen starts, so a relaunch takes the else branch.
                if (sharedPreferences.getBoolean("firstTimeIntroScreen", true)) {
                    editor.putBoolean("firstTimeIntroScreen", false);
                    editor.commit();

                    // More than one event language opens the chooser and leaves the language keys
                    // unchanged. For example, two languages go straight to ChooseLanguageActivity.
                    if (response != null && response.getData() != null && response.getData().getEventLanguage() != null && response.getData().getEventLanguage().size() > 1) {
                        Intent intent = new Intent(SplashActivity.this.activity, ChooseLanguageActivity.class);
                        startActivity(intent);
                    } else {
                        // Reached with at most one language. A single entry with an id and a
                        // non-empty code is stored as both base and selected; for example, id 3
                        // with code "fr" saves "fr" and "3". Anything else stores "0" and empty
                        // codes.
                        if (response != null && response.getData() != null && response.getData().getEventLanguage() != null && response.getData().getEventLanguage().size() > 0 && response.getData().getEventLanguage().get(0) != null && response.getData().getEventLanguage().get(0).getId() != null && response.getData().getEventLanguage().get(0).getShort_code() != null && !response.getData().getEventLanguage().get(0).getShort_code().isEmpty()) {
                            generalHelper.saveString("base_language_code", response.getData().getEventLanguage().get(0).getShort_code());
                            generalHelper.saveString("base_language", response.getData().getEventLanguage().get(0).getId() + "");
                            generalHelper.saveString("selected_language_code", response.getData().getEventLanguage().get(0).getShort_code());
                            generalHelper.saveString("selected_language", response.getData().getEventLanguage().get(0).getId() + "");
                        } else {
                            generalHelper.saveString("base_language", "0");
                            generalHelper.saveString("selected_language", "0");
                            generalHelper.saveString("base_language_code", "");
                            generalHelper.saveString("selected_language_code", "");
                        }

                        // Reads back the value just saved, so an empty code from the fallback
                        // branch selects English below.
                        String langCode = generalHelper.getSavedString("selected_language_code");

                        if (langCode != null && !langCode.equals("")) {

                            // Sets the JVM default locale and this activity's base resources
                            // before the intro screen is started.
                            Locale locale = new Locale(langCode);

                            // Update the default locale
                            Locale.setDefault(locale);

                            // Update the configuration of the current context
                            Configuration config = new Configuration();
                            config.locale = locale;

                            // Apply the updated configuration to the base context
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        } else {

                            Locale locale = new Locale("en");

                            // Update the default locale
                            Locale.setDefault(locale);

                            // Update the configuration of the current context
                            Configuration config = new Configuration();
                            config.locale = locale;

                            // Apply the updated configuration to the base context
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        }

                        // The intro screen follows the language setup only on the first-run path
                        // with one or no languages.
                        Intent intent = new Intent(SplashActivity.this.activity, IntroductionActivity.class);
                        startActivity(intent);
                    }
                    // Closes the splash on both first-run paths so Back does not return to it.
                    finish();

                } else {
                    // The same routing tree as in navigateAfterDelay; keep both in step when
                    // routing changes. KEY_LAUNCHED_BEFORE becomes true only once the no-terms
                    // branch below runs.
                    if (generalHelper.getSavedBoolean(AppConstants.KEY_LAUNCHED_BEFORE)) {
                        if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                            Intent intent;
                            // When no one is logged in, "YES" sends the user to login; any other
                            // value opens the main screen as a guest.
                            if (generalHelper.getSavedString(AppConstants.KEY_LOGIN_REQUIRED).equalsIgnoreCase("YES")) {
                                intent = new Intent(SplashActivity.this.activity, LoginActivity.class);
                            } else {
                                intent = new Intent(SplashActivity.this.activity, MainActivityWithSidePanel.class);
                            }
                            startActivity(intent);
                        } else if (generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_ENABLED).equalsIgnoreCase("1") && !generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_COMPLETED).equalsIgnoreCase("YES")) {
                            String firstName = generalHelper.getSavedString(AppConstants.loggedInUserFirstname);
                            String lastName = generalHelper.getSavedString(AppConstants.loggedInUserLastname);

                            Intent mainIntent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                            mainIntent.putExtra("cameFrom", "LoginActivity");
                            mainIntent.putExtra("designation", generalHelper.getSavedString(AppConstants.KEY_DESIGNATION));
                            // Joins the stored names with one space; for example, "Ana" and "Li"
                            // give "Ana Li".
                            mainIntent.putExtra("name", firstName + " " + lastName);
                            mainIntent.putExtra("profileImg", generalHelper.getSavedString(AppConstants.loggedInUserProfileOrg));
                            mainIntent.putExtra("targetId", generalHelper.getSavedString(AppConstants.loggedInUserId));
                            startActivity(mainIntent);
                        } else {
                            Intent mainIntent = new Intent(SplashActivity.this.activity, MainActivityWithSidePanel.class);
                            startActivity(mainIntent);
                        }
                    } else {

                        // While IS_TERMS_APP is "1" and the launched-before flag is still false,
                        // every launch lands on the terms screen, because that branch never sets
                        // the flag.
                        if (generalHelper.getSavedString(AppConstants.IS_TERMS_APP).equals("1")) {
                            Intent mainIntent = new Intent(SplashActivity.this.activity, TermsAndConditionsActivity.class);
                            startActivity(mainIntent);
                        } else {
                            // Saved before navigating, so the next launch takes the
                            // launched-before branch above.
                            generalHelper.saveBoolean(AppConstants.KEY_LAUNCHED_BEFORE, true);
                            if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                if (generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_ENABLED).equalsIgnoreCase("1") && !generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_COMPLETED).equalsIgnoreCase("YES")) {
                                    String firstName = generalHelper.getSavedString(AppConstants.loggedInUserFirstname);
                                    String lastName = generalHelper.getSavedString(AppConstants.loggedInUserLastname);

                                    Intent mainIntent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                    mainIntent.putExtra("cameFrom", "LoginActivity");
                                    mainIntent.putExtra("designation", generalHelper.getSavedString(AppConstants.KEY_DESIGNATION));
                                    mainIntent.putExtra("name", firstName + " " + lastName);
                                    mainIntent.putExtra("profileImg", generalHelper.getSavedString(AppConstants.loggedInUserProfileOrg));
                                    mainIntent.putExtra("targetId", generalHelper.getSavedString(AppConstants.loggedInUserId));
                                    startActivity(mainIntent);
                                } else {
                                    Intent mainIntent = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                    startActivity(mainIntent);
                                }
                            } else {
                                Intent intent;
                                if (generalHelper.getSavedString(AppConstants.KEY_LOGIN_REQUIRED).equalsIgnoreCase("YES")) {
                                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                }
                                startActivity(intent);
                            }
                        }


                    }
                    finish();

                }
            }
        }
    };

    /**
     * Wraps the base context with the saved language before any resources are loaded for this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate helper built on the activity context applies the locale; the field helper
        // below uses the application context.
        GeneralHelper screenHelper = new GeneralHelper(this);
        screenHelper.applyLanguageLocale(this, this);
        // The layout is inflated after the locale is applied, so its strings resolve in the chosen
        // language.
        setContentView(R.layout.activity_splash);
        activity = this;

        generalHelper = new GeneralHelper(getApplicationContext());

        // Overwrites the event, organiser and key values on every launch from AppConstants. Every
        // later payload and state request reads these stored values.
        generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);

        // Copies the main colour values into the active colour keys.
        generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
        generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));

        // Marks that a session existed; nothing in this class sets it back to false.
        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            generalHelper.saveBoolean(AppConstants.KEY_WAS_LOGGED_IN, true);
        }

        // Fetches the shared socket through the application object; this cast requires the app's
        // Application class to be ChatApplication.
        socket = ((ChatApplication) activity.getApplication()).getSocket();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        System.out.println("Something with metrics.densityDpi -- " + metrics.densityDpi);

        // Pick the image path that matches the screen density
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                // imageFolder is a static field, so every later screen uses the value
                // chosen here. It is recomputed on each launch.
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsLdpiFolder;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsMdpiFolder;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsHdpiFolder;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXhdpiFolder;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXxhdpiFolder;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXxxhdpiFolder;
                break;
            // Densities between the buckets above fall through to xxhdpi. For example, a 420 dpi
            // screen matches no case label and gets the xxhdpi folder.
            default:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXxhdpiFolder;
        }

        // A connection left open from earlier first gets the disconnect_user payload, sent by
        // calling the listener directly, and is then closed. A fresh session therefore starts
        // below.
        if (socket.connected()) {
            socket.off("disconnect", disconnectListener);
            disconnectListener.call();
            socket.disconnect();
        }

        // Listeners are attached before connect() so the "connect" event is not missed. Logged-out
        // users get no socket connection from this screen.
        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            socket.on("connect", connectListener);

            socket.on("connect_timeout", connectTimeoutListener);
            socket.on("connect_error", connectErrorListener);

            socket.connect();
        }


        // Requests a push token only when none is stored. The result arrives asynchronously, so
        // the log line and socket payloads in this launch may still carry an empty token.
        if (generalHelper.getSavedString(AppConstants.deviceToken).isEmpty()) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // On failure nothing is saved, so the token stays empty and the next launch
                    // asks again.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String newToken = task.getResult().getToken();
                    generalHelper.saveString(AppConstants.deviceToken, newToken);
                }
            });
        }

        System.out.println("Something with new token - " + generalHelper.getSavedString(AppConstants.deviceToken));

        // The null check guards the equalsIgnoreCase call on the next line.
        if (generalHelper.getSavedString(AppConstants.isPreviewApp) != null) {
            if (generalHelper.getSavedString(AppConstants.isPreviewApp).equalsIgnoreCase("YES")) {
                previewPending = true;
            }
        }

        // The preview branch skips loadStateAndNavigate entirely. After 3000 ms it opens the
        // preview and closes the splash, unless KEY_PREVIEW_SHOWN is already true.
        if (previewPending && !generalHelper.getSavedBoolean(AppConstants.KEY_PREVIEW_SHOWN)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(getApplicationContext(), PreviewAppActivity.class);
                    startActivity(i);
                    finish();
                }
            }, splashDelayMillis);
        } else {
            loadStateAndNavigate();
        }

        // Hides the status and navigation bars. Navigation is delayed or asynchronous on every
        // path, so the splash is shown full screen in the meantime.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        // Logs the signing-certificate hash on every launch.
        printSignatureHash();
    }

    /**
     * Waits on a plain background thread, then routes with the same preference checks as
     * apiCallback's non-first-run branch. startActivity and finish are called from that thread.
     */
    private void navigateAfterDelay() {
        final Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        myFadeInAnimation.reset();

        Thread splashScreenHandler = new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception, including an InterruptedException from this sleep, lands in
                    // the empty catch below; no activity is started and the splash is not
                    // finished.
                    Thread.sleep(splashDelayMillis);

                    Intent navigate;
                    // Reached from the cached-state path. Unlike apiCallback, it never reads or
                    // clears firstTimeIntroScreen, so the intro screen is not opened from here.
                    if (generalHelper.getSavedBoolean(AppConstants.KEY_LAUNCHED_BEFORE)) {
                        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {

                            if (generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_ENABLED).equalsIgnoreCase("1")
                                    && !generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_COMPLETED).equalsIgnoreCase("YES")) {
                                String firstName = generalHelper.getSavedString(AppConstants.loggedInUserFirstname);
                                String lastName = generalHelper.getSavedString(AppConstants.loggedInUserLastname);

                                navigate = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                navigate.putExtra("cameFrom", "LoginActivity");
                                navigate.putExtra("designation", generalHelper.getSavedString(AppConstants.KEY_DESIGNATION));
                                navigate.putExtra("name", firstName + " " + lastName);
                                navigate.putExtra("profileImg", generalHelper.getSavedString(AppConstants.loggedInUserProfileOrg));
                                navigate.putExtra("targetId", generalHelper.getSavedString(AppConstants.loggedInUserId));
                                startActivity(navigate);
                            } else {
                                navigate = new Intent(activity, MainActivityWithSidePanel.class);
                                startActivity(navigate);
                            }
                        } else {

                            Intent intent;
                            if (generalHelper.getSavedString(AppConstants.KEY_LOGIN_REQUIRED).equalsIgnoreCase("YES")) {
                                intent = new Intent(activity, LoginActivity.class);
                                // Only this login route adds FLAG_ACTIVITY_NEW_TASK; the matching
                                // route in apiCallback does not.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                intent = new Intent(activity, MainActivityWithSidePanel.class);
                            }
                            startActivity(intent);

                        }

                    } else {

                        if (generalHelper.getSavedString(AppConstants.IS_TERMS_APP).equals("1")) {
                            navigate = new Intent(activity, TermsAndConditionsActivity.class);
                            startActivity(navigate);
                        } else {

                            // Set before navigating, as in apiCallback, so only the first
                            // non-terms launch runs this branch.
                            generalHelper.saveBoolean(AppConstants.KEY_LAUNCHED_BEFORE, true);
                            if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {

                                if (generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_ENABLED).equalsIgnoreCase("1")
                                        && !generalHelper.getSavedString(AppConstants.KEY_ONBOARDING_COMPLETED).equalsIgnoreCase("YES")) {
                                    String firstName = generalHelper.getSavedString(AppConstants.loggedInUserFirstname);
                                    String lastName = generalHelper.getSavedString(AppConstants.loggedInUserLastname);

                                    navigate = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                    navigate.putExtra("cameFrom", "LoginActivity");
                                    navigate.putExtra("designation", generalHelper.getSavedString(AppConstants.KEY_DESIGNATION));
                                    navigate.putExtra("name", firstName + " " + lastName);
                                    navigate.putExtra("profileImg", generalHelper.getSavedString(AppConstants.loggedInUserProfileOrg));
                                    navigate.putExtra("targetId", generalHelper.getSavedString(AppConstants.loggedInUserId));
                                    startActivity(navigate);
                                } else {
                                    navigate = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                    startActivity(navigate);
                                }

                            } else {


                                Intent intent;
                                if (generalHelper.getSavedString(AppConstants.KEY_LOGIN_REQUIRED).equalsIgnoreCase("YES")) {
                                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                }
                                startActivity(intent);

                            }
                        }


                    }

                    // Runs after whichever branch started its activity, removing the splash from
                    // the back stack.
                    finish();
                } catch (Exception e) {

                }
            }
        };
        splashScreenHandler.start();
    }

    /**
     * For each signing certificate, computes a digest of its bytes and prints it as Base64
     * together with the package name. Lookup or algorithm failures are logged with an empty tag
     * and skip the output.
     */
    private void printSignatureHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" resolves to SHA-1 in standard Java providers. Its 20-byte digest encodes
                // to a 28-character Base64 string, and NO_WRAP keeps it on one line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                System.out.println("Something with linkedin package and hash -- " + getApplicationContext().getPackageName() + " -- " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d("", e.getMessage(), e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a collection when the system reports low memory.
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onDestroy() {
        // The anonymous listeners hold a reference to this activity. Removing them from the shared
        // socket stops them from firing, or keeping this activity reachable, after it is
        // destroyed.
        socket.off("connect", connectListener);
        socket.off("connect_timeout", connectTimeoutListener);
        socket.off("connect_error", connectErrorListener);
        socket.off("disconnect", disconnectListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty or missing code falls back to "en", so the configuration always gets a concrete
        // locale.
        String langCode = generalHelper.getSavedString("selected_language_code");

        if (langCode == null || langCode.equals("")) {
            langCode = "en";
        }

        // From API 24 the locale list and layout direction are both set; for example, "ar" gives a
        // right-to-left layout. Older versions set the single locale and, from API 17, the
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = new Locale(langCode);
            Configuration config = getResources().getConfiguration();
            config.setLocale(locale);

            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            config.setLayoutDirection(locale);

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale(langCode);
            Locale.setDefault(locale);
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            config.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLayoutDirection(locale);
            }

            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * Uses the cached state only when its event id equals AppConstants.codeFirst. Otherwise it
     * requests state over the network and lets apiCallback route. A missing network shows an error
     * and leaves the splash in place.
     */
    public void loadStateAndNavigate() {

        try {

            realm = Realm.getDefaultInstance();
            // findFirst returns null when nothing is cached, which leaves stateCallResponse null
            // and sends control to the network branch.
            StateCallResponse _stateCallResponse = realm.where(StateCallResponse.class).findFirst();
            if (_stateCallResponse != null) {
                stateCallResponse = realm.copyFromRealm(_stateCallResponse);
            }
            // Closed right after copying, which is why the unmanaged copy is kept instead of the
            // Realm object.
            realm.close();

            if (stateCallResponse != null && stateCallResponse.getData() != null && stateCallResponse.getData().getEventId() != null && stateCallResponse.getData().getEventId().equals(AppConstants.codeFirst)) {
                // Refreshes state in the background for logged-out users when login is required.
                // No listener is passed, so routing continues from the cache without waiting for
                // the response.
                if (generalHelper.getSavedString(AppConstants.KEY_LOGIN_REQUIRED).equalsIgnoreCase("YES") && !generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                    if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {

                        new StateCallHandler(SplashActivity.this, "MainActivityWithSidePanel", false, null, generalHelper.getSavedString(AppConstants.eventId));
                    }
                }

                SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // First run with more than one language opens the chooser after the delay. The
                // flag is cleared only here, so with one or no languages it stays true on this
                // path.
                if (sharedPreferences.getBoolean("firstTimeIntroScreen", true) && stateCallResponse != null && stateCallResponse.getData() != null && stateCallResponse.getData().getEventLanguage() != null && stateCallResponse.getData().getEventLanguage().size() > 1) {
                    editor.putBoolean("firstTimeIntroScreen", false);
                    editor.commit();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this.activity, ChooseLanguageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, splashDelayMillis);
                } else {
                    // Several languages store only the base language, leaving the selection to the
                    // user. Exactly one language stores it as both base and selected; for example,
                    // id 1 with code "en" saves "en" and "1". With no languages, a non-empty,
                    // non-"0" base language fills all four keys.
                    if (stateCallResponse != null && stateCallResponse.getData() != null) {
                        if (stateCallResponse.getData().getEventLanguage() != null && !stateCallResponse.getData().getEventLanguage().isEmpty()) {
                            if (!(stateCallResponse.getData().getEventLanguage().size() == 1)) {
                                if (stateCallResponse.getData().getBase_language() != null && !stateCallResponse.getData().getBase_language().isEmpty() && !stateCallResponse.getData().getBase_language().equalsIgnoreCase("0")) {
                                    generalHelper.saveString("base_language_code", stateCallResponse.getData().getBase_language_short_code());
                                    generalHelper.saveString("base_language", stateCallResponse.getData().getBase_language() + "");
                                }
                            } else {
                                if (stateCallResponse.getData().getEventLanguage().get(0) != null && stateCallResponse.getData().getEventLanguage().get(0).getId() != null && stateCallResponse.getData().getEventLanguage().get(0).getShort_code() != null && !stateCallResponse.getData().getEventLanguage().get(0).getShort_code().isEmpty()) {
                                    generalHelper.saveString("base_language_code", stateCallResponse.getData().getEventLanguage().get(0).getShort_code());
                                    generalHelper.saveString("base_language", stateCallResponse.getData().getEventLanguage().get(0).getId() + "");
                                    generalHelper.saveString("selected_language_code", stateCallResponse.getData().getEventLanguage().get(0).getShort_code());
                                    generalHelper.saveString("selected_language", stateCallResponse.getData().getEventLanguage().get(0).getId() + "");
                                }
                            }

                        } else {

                            if (stateCallResponse.getData().getBase_language() != null && !stateCallResponse.getData().getBase_language().isEmpty() && !stateCallResponse.getData().getBase_language().equalsIgnoreCase("0")) {
                                generalHelper.saveString("base_language_code", stateCallResponse.getData().getBase_language_short_code());
                                generalHelper.saveString("base_language", stateCallResponse.getData().getBase_language() + "");
                                generalHelper.saveString("selected_language_code", stateCallResponse.getData().getBase_language_short_code());
                                generalHelper.saveString("selected_language", stateCallResponse.getData().getBase_language() + "");
                            }
                        }
                    }

                    // Navigate to main activity after some delay
                    navigateAfterDelay();
                }

            } else {

                // Hit state call API
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // The response is delivered to apiCallback, which does the routing for this
                    // path.
                    new StateCallHandler(SplashActivity.this.activity, "SplashActivity", false, apiCallback, generalHelper.getSavedString(AppConstants.eventId));
                } else {
                    NetworkUtils.showNetworkError(this);
                }

            }
        } catch (Exception e) {
            // Any failure, such as a Realm error, is only printed, and no navigation happens.
            System.out.println("Something with splash screen exception -- " + e.getMessage());
        }
    }
}

package com.torritra.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.torritra.api.ApiClient2;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.CommunityFunctionality;

import io.realm.Realm;

/**
 * The app's saved settings and the small services that its screens share.
 */
public class GeneralHelper {
    private static final String PREFERENCES = "eventapp";

    private final Context context;
    private final SharedPreferences preferences;

    public GeneralHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The saved text, or "" when nothing is saved under the key. */
    public String getSavedString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public boolean getSavedBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Tells the user the backend's message for a reply's status. */
    public void handleErrorStatus(Activity activity, Context context, String status, String message) {
        if (message != null && !message.isEmpty() && !message.equals("null")) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /** Deletes everything cached in Realm. */
    public void clearRealmData() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Asks which community functions the event has and saves each as "YES", or as the backend's
     * "NO" when it turns one off. Nothing is asked without a saved access token or a network.
     */
    public void fetchCommunityFunctionality(Activity activity) {
        if (getSavedString(AppConstants.accessToken).trim().isEmpty() || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        ApiClient2.getInstance(context).postRequest(activity, "get_community_functionality", new BodyParameterClass(this), mainResponse -> {
            if (mainResponse == null || mainResponse.getStatus() == null || mainResponse.getStatus() != 200) {
                return;
            }
            CommunityFunctionality functionality = mainResponse.getData() == null ? null : mainResponse.getData().getCommunityFunctionality();
            String[][] functions = {
                    {"agenda", functionality == null ? null : functionality.getAGENDA()},
                    {"poll", functionality == null ? null : functionality.getPOLL()},
                    {"post", functionality == null ? null : functionality.getPOST()},
                    {"vote", functionality == null ? null : functionality.getVOTE()},
                    {"comment", functionality == null ? null : functionality.getCOMMENT()},
                    {"photo", functionality == null ? null : functionality.getPHOTO()},
                    {"video", functionality == null ? null : functionality.getVIDEO()},
                    {"intro", functionality == null ? null : functionality.getINTRO()}};
            for (String[] function : functions) {
                saveString(function[0] + "_functionality", "NO".equalsIgnoreCase(function[1]) ? function[1] : "YES");
            }
        });
    }

    /**
     * Shows the backend's update (or logout) notice; its button opens the link, if any.
     */
    public void showUpdateLogoutDialog(Context context, String link, String type, int icon, String title, String message, String buttonTitle, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonTitle, (dialog, which) -> {
                    if (link != null && !link.isEmpty()) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                })
                .show();
    }
}

package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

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
}

package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, on the device, what was already counted or shown once: an item's view or document
 * download ("SCHEDULE", "SPEAKER", ... with "VIEW" or "PDFDOWNLOAD"), or a contest's winner
 * animation. Each entry is a module, an item id and an action.
 */
public class DownloadTracker {
    private static final String PREFERENCES = "download_tracker";
    private static DownloadTracker instance;

    private final SharedPreferences preferences;

    private DownloadTracker(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized DownloadTracker getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTracker(context);
        }
        return instance;
    }

    /** Whether the action was recorded for the module's item. */
    public boolean isRecorded(String module, String id, String action) {
        return preferences.getBoolean(key(module, id, action), false);
    }

    /** Records the action for the module's item. */
    public void record(String module, String id, String action) {
        preferences.edit().putBoolean(key(module, id, action), true).apply();
    }

    private static String key(String module, String id, String action) {
        return module + "|" + id + "|" + action;
    }
}

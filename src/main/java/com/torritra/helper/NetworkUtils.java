/*
 * Static helpers: one reports whether the system's active network is connected, and the other
 * shows a long toast with the offline message.
 */
package com.torritra.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user that the device is offline. */
    public static void showNetworkError(Context context) {
        android.widget.Toast.makeText(context, context.getString(com.torritra.maicci.R.string.internet_err), android.widget.Toast.LENGTH_LONG).show();
    }
}

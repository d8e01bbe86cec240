/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice;

import android.app.PendingIntent;

/**
 * A button of the upload's notification.
 */
public class UploadNotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;

    public UploadNotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
    }
}

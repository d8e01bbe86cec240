/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * What the upload's notification shows in one state (uploading, completed, error, cancelled).
 */
public class UploadNotificationStatusConfig {
    public String title = "File Upload";
    public String message;
    public int iconResourceID = android.R.drawable.ic_menu_upload;
    public int iconColorResourceID;
    public PendingIntent clickIntent;
    public boolean autoClear;
    public boolean clearOnAction;
    public ArrayList<UploadNotificationAction> actions = new ArrayList<>();
}

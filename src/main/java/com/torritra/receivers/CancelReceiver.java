/*
 * getCancelIntent packs a notification id and an upload id into a broadcast PendingIntent aimed at
 * this receiver. onReceive reads them back with the same action and extra keys, stops the upload
 * and cancels the notification. Intents built any other way must use these exact constants or they
 * are ignored.
 */
package com.torritra.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.gotev.uploadservice.UploadService;

/**
 * The "cancel upload" action of a post's upload notification (ChatApplication): stops that
 * upload and takes its notification away.
 */
public class CancelReceiver extends BroadcastReceiver {
    private static final String ACTION_CANCEL_UPLOAD = "com.torritra.maicci.CANCEL_UPLOAD";
    private static final String EXTRA_NOTIFICATION_ID = "notificationId";
    private static final String EXTRA_UPLOAD_ID = "uploadId";

    /** The intent of the action for one upload and its notification. */
    public static PendingIntent getCancelIntent(Context context, int notificationId, String uploadId) {
        Intent intent = new Intent(context, CancelReceiver.class);
        intent.setAction(ACTION_CANCEL_UPLOAD);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_UPLOAD_ID, uploadId);
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent. A second call for the same id replaces the earlier extras because of
        // FLAG_UPDATE_CURRENT.
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, or no action, are ignored.
        if (!ACTION_CANCEL_UPLOAD.equals(intent.getAction())) {
            return;
        }
        String uploadId = intent.getStringExtra(EXTRA_UPLOAD_ID);
        // Without an upload id, only the notification is cleared.
        if (uploadId != null) {
            UploadService.stopUpload(uploadId);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // A missing notification id falls back to 0, so notification 0 is the one cancelled in
            // that case.
            manager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
    }
}

/*
 * Stand-in for Firebase's messaging service (push), which can't be had here: a plain Android
 * service that nothing outside this machine ever reaches; a message or a new token arrives only
 * when code on this machine hands one to it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push message; no push service sends any here. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the install gets a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

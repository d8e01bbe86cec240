/*
 * Stand-in for the LinkedIn sign-in SDK, which can't be had here: nobody is ever signed in to
 * LinkedIn on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static final LISessionManager INSTANCE = new LISessionManager();
    private final LISession session = new LISession();

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public LISession getSession() {
        return session;
    }

    /** No sign-in screen can open here: the listener hears an error at once. */
    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        listener.onAuthError(new LIAuthError("LinkedIn sign-in is not available here"));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void clearSession() {
    }
}

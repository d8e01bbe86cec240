package com.torritra.VideoTrimmer.VideoTrimmer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the trimmer's results back to the main thread, after a delay in milliseconds.
 */
public final class MainThreadPoster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {
    }

    /** id names the work for the log only. */
    public static void post(String id, Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, Math.max(0, delay));
    }
}

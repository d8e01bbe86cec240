/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice;

import android.util.Log;

/**
 * The library's log, written to logcat at the chosen level.
 */
public final class Logger {
    public enum LogLevel { DEBUG, INFO, ERROR, OFF }

    private static LogLevel level = LogLevel.OFF;

    private Logger() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    static void debug(String tag, String message) {
        if (level == LogLevel.DEBUG) {
            Log.d(tag, message);
        }
    }
}

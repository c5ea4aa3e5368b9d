/*
 * Thin static wrappers over android.util.Log: calls without a tag use TAG, and calls with a tag
 * pass it through unchanged.
 */
package com.weather.v360.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's log, over android.util.Log; reported exceptions go to the log as well.
 */
public class Logger {
    static String TAG = "Weather360";

    /**
     * Until init runs, untagged messages use the fixed default tag; after it, they use the package
     * name.
     */
    public static void init(Context context) {
        TAG = context.getPackageName();
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void reportException(Throwable ex) {
        Log.e(TAG, "Exception", ex);
    }
}

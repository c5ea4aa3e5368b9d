/*
 * Writes the library's debug lines to logcat at debug level; call init once with any Context to
 * tag them with the package name.
 */
package com.ssa.lib;

import android.content.Context;
import android.util.Log;

/**
 * The library's logger. Lines go to logcat under the tag set by init, the app's package name, or
 * "ssa" before init.
 */
public class DebugLog {
    private static String tag = "ssa";

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void log(String message) {
        Log.d(tag, String.valueOf(message));
    }
}

/*
 * One static check against Build.VERSION.SDK_INT: true on API 23 and above, false below.
 */
package com.ssa.lib.util;

import android.os.Build;

public class DeviceUtils {
    /** Dangerous permissions are asked at run time from Android 6.0 (API 23) on. */
    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

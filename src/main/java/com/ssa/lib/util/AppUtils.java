/*
 * Guards dialog display; a context that is not an Activity, such as the application context, is
 * always refused.
 */
package com.ssa.lib.util;

import android.app.Activity;
import android.content.Context;

public class AppUtils {
    /**
     * Whether the library may show its dialogs now: only over an activity that is not finishing.
     */
    public static boolean isAllowed(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}

/*
 * Schedules the rate dialog on the given handler after delayTime ms, but only while ask_rate is
 * true and rated is false, which are the defaults. RateNowListener flips both flags, which stops
 * the prompt. Errors are printed.
 */
package com.weather.v360.ui;

import android.content.Context;
import android.os.Handler;

import com.ssa.lib.PrefsManager;

public class RateDialogHelper {
    public static boolean rateEnabled = true;
    public static String KEY_ASK_RATE = "ask_rate";
    public static String KEY_RATED = "rated";
    
    public static void showRateDialog(Context context, Handler uiHandler, int delayTime, String keyRated, String message) {
        try {
            PrefsManager prefs = new PrefsManager(context);
            if (prefs.getBoolean(KEY_ASK_RATE, true) && !prefs.getBoolean(KEY_RATED, false)) {
                uiHandler.postDelayed(new RateDialogRunnable(context, prefs, message), delayTime);
                
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

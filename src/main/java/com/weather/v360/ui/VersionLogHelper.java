/*
 * Schedules the version-log dialog when the seen flag for the app's current versionCode is not yet
 * set and AppUtils allows it.
 */
package com.weather.v360.ui;

import android.content.Context;
import android.os.Handler;

import com.ssa.lib.PrefsManager;
import com.ssa.lib.util.AppUtils;

public class VersionLogHelper {

	/**
	 * Prefix of the seen flag; version 42 uses the key "version_log_42".
	 */
	public static String versionLogPrefix = "version_log_";
	
	public static void showVersionLogIfNew(final Context context, Handler handler, int time, String description, String moreDescription){
        try {
            int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            final PrefsManager prefs = new PrefsManager(context);
            if (AppUtils.isAllowed(context)){
                if (!prefs.getBoolean(versionLogPrefix + currentVersion, false)) {
                    // time is the postDelayed delay in milliseconds.
                    handler.postDelayed(new VersionLogDialogTask(prefs,currentVersion,context), time);
                }
            }
            
        } catch (Exception e) {
            // Any failure, such as a missing package, is printed and no dialog is scheduled.
            e.printStackTrace();
        }
	}

}

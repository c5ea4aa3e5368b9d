package com.lanvitec.ads;

import android.content.Context;

import com.ssa.lib.DebugLog;
import com.ssa.lib.LibConfig;
import com.ssa.lib.PrefsManager;
import com.ssa.lib.util.AppInfo;
import com.ssa.lib.util.LoadAppsTask;
import com.ssa.lib.util.TaskMessage;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AdsManager {

	/**
	 * Only the first context passed to init, initExitAds or incrementLaunchCount is kept. Later
	 * calls never replace it.
	 */
	static Context context = null;
	static boolean loadingApps = true;

	public static boolean exitAdsReady = false;
	static List<AppInfo> installedApps = null;

	private static String language = Locale.getDefault().getLanguage();

	private static TaskMessage taskMessage;
	private static LoadAppsTask loadAppsTask;

    private static PrefsManager prefs = null;
	
	/**
	 * Taken again by each initExitAds call, so the day read from it is the current one.
	 */
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * Stores the context and starts loading the app list
	 * @param context Our current activity
	 */
	public static void init(Context context)
    {
        if(AdsManager.context == null) AdsManager.context = context;
        if(prefs == null) prefs = new PrefsManager(context);
        DebugLog.init(context);
        AdsManager.prepare();
		AppCatalog.populateApps();
	}

	/**
	 * Initialize exit ads resource [banner and popup], at most once a day
	 * @return true loading resource successfully, vice versa
	 */
	public static boolean initExitAds(Context context, String popupImagePath, String bannerImagePath)
	{
        if(AdsManager.context == null) AdsManager.context =context;
        if(prefs == null) prefs = new PrefsManager(context);

		incrementLaunchCount(AdsManager.context);
        // The default 0 lies outside DAY_OF_YEAR's range of 1..366, so the first call always
        // starts a load.
        final int date = prefs.getInt(LibConfig.LAST_EXIT_ADS_DAY, 0);
        calendar = Calendar.getInstance();
        final int today = calendar.get(Calendar.DAY_OF_YEAR);
        if(date != today)
        {
            DebugLog.log("start initExitAds");
            new Thread(new ExitAdsLoader(popupImagePath, bannerImagePath)).start();
            // The day is stored once the thread starts. A load that fails is therefore not retried
            // until the day number changes.
            prefs.putInt(LibConfig.LAST_EXIT_ADS_DAY, today);
        }
        else
        {
            exitAdsReady = true;
        }
		// On the loading path the thread runs in the background, so this returns the earlier
		// value, which is false on a first run.
		return exitAdsReady;
	}

	private static void prepare() {
		taskMessage = new TaskMessage(0, false);
		startLoadAppsTask();
	}

	private static void cancelLoadAppsTask() {
		if (loadAppsTask != null)
			loadAppsTask.cancel(false);
	}

	private static void startLoadAppsTask() {
		// Cancels any earlier task so loadAppsTask holds only the newest one.
		cancelLoadAppsTask();
		loadingApps = true;

		DebugLog.log("SSAService startLoadAppsTask()");
		loadAppsTask = new LoadAppsTask(context, new AppsLoadListener());

        loadAppsTask.start(new TaskMessage[]{taskMessage});
	}   
    
    /**
     * Get the loaded app list, or null when it is empty
     */
    public static List<AppInfo> getInstalledApps() {
        // An empty list is reported as null, so callers need only a null check.
        return installedApps != null && installedApps.size() > 0 ? installedApps
                : null;
    }

    /**
	 * Increase number of our launches of application
	 */
	public static void incrementLaunchCount(Context context) {
        if(AdsManager.context == null) AdsManager.context = context;
        if(prefs == null) prefs = new PrefsManager(context);
        // A missing count reads as 0, so the first call stores 1.
        prefs.putInt(LibConfig.counterKey, prefs.getInt(LibConfig.counterKey, 0) + 1);
    }
}

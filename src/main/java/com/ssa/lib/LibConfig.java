package com.ssa.lib;

/**
 * The library's keys and settings. Values are stored in the app's default SharedPreferences
 * through PrefsManager.
 */
public class LibConfig {
    /** Launch counter: AdsManager.incrementLaunchCount counts under it, the app reads it. */
    public static final String counterKey = "ssa_launch_count";
    /** Banner ads are shown once the launch counter passes the screen's threshold. */
    public static final String KEY_BANNER_ADS = counterKey;
    /** Day of year the exit-ad images were last loaded. */
    public static final String LAST_EXIT_ADS_DAY = "ssa_exit_ads_day";
    /** The saved app list (JSON array of AppItem). */
    public static final String KEY_SAVED_APPS = "ssa_saved_apps";
    /** App type of the apps that may be the app of the day. */
    public static final String APP_OF_DAY_TYPE = "app_of_day";
}

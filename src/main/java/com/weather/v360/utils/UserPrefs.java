/*
 * Wraps the default SharedPreferences for a single folder setting. getSettingsFolder falls back to
 * DEFAULT_FOLDER until setSettingsFolder stores a value.
 */
package com.weather.v360.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * User settings kept in the default SharedPreferences: the folder, under the external storage
 * root, that shared screenshots are written to.
 */
public class UserPrefs {
    public static final String KEY_SETTINGS_FOLDER = "settings_folder";
    public static final String DEFAULT_FOLDER = "Weather360Live";

    private final SharedPreferences preferences;

    private UserPrefs(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** The preferences behind it are shared, so every instance reads the same values. */
    public static UserPrefs getInstance(Context context) {
        return new UserPrefs(context);
    }

    public String getSettingsFolder() {
        return preferences.getString(KEY_SETTINGS_FOLDER, DEFAULT_FOLDER);
    }

    public void setSettingsFolder(String folder) {
        // apply writes to disk in the background but updates the in-memory values at once, so an
        // immediate getSettingsFolder sees the new folder.
        preferences.edit().putString(KEY_SETTINGS_FOLDER, folder).apply();
    }
}

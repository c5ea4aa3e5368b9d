/*
 * Reads and writes the clock widget's settings across two SharedPreferences stores: one file per
 * widget for the keys named by isWidgetKey, and the app's default preferences for every other key.
 * setBoolean and getBooleanSetting route each key to the right store, and boolean lookups fall
 * back to getDefault when a key was never written. The per-widget file is opened only for a
 * non-negative widget id, so the per-widget getters and writers need such an id.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import weather.live.v360.R;

public class ClockWidgetPrefs {
    private final Context context;
    private final int appWidgetId;
    private SharedPreferences defaultPrefs;
    private SharedPreferences widgetPrefs;


    public ClockWidgetPrefs(Context context, int appWidgetId) {
        this.context = context;
        this.appWidgetId = appWidgetId;
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (appWidgetId >= 0) {
            // Per-widget preference file: the widget id is written into the trailing digits of "clock_00000"
            StringBuilder nameBuilder = new StringBuilder("clock_00000");
            // Digits are written right to left over the zeros. For id 42 the last character
            // becomes '2', then the one before it becomes '4', giving "clock_00042". An id of 0
            // skips the loop and keeps "clock_00000". Ids of up to five digits change only the
            // zero field.
            int i = nameBuilder.length() - 1;
            int remaining = appWidgetId;
            while (remaining > 0) {
                nameBuilder.setCharAt(i, (char) ('0' + remaining % 10));
                remaining /= 10;
                --i;
            }
            this.widgetPrefs = context.getSharedPreferences(nameBuilder.toString(), Context.MODE_PRIVATE);
        }
    }

    public void clearPrefs() {
        if (this.widgetPrefs != null) {
            this.widgetPrefs.edit().clear().commit();
        }
    }


    public int getAppWidgetId() {
        return this.appWidgetId;
    }

    /**
     * The 12-hour default comes from a string resource parsed by Boolean.valueOf, so it is true
     * only when that text is "true", ignoring case. Three keys default to true, and every other
     * key defaults to false.
     */
    public boolean getDefault(String key) {
        if (key.equals("use_12_hours_mode"))
            return Boolean.valueOf(this.context.getString(R.string.default_use_12_hours_mode)).booleanValue();
        if ((key.equals("use_sound_touch")) || (key.equals("use_option_screen_sound")) || (key.equals("detect_home")))
            return true;
        return false;
    }

    /**
     * A value stored in the widget file wins, even if it is false. Otherwise the code-level
     * default from getDefault applies.
     */
    public boolean getWidgetBoolean(String key) {
        if ((this.widgetPrefs != null) && (this.widgetPrefs.contains(key)))
            return this.widgetPrefs.getBoolean(key, false);
        return getDefault(key);
    }

    /**
     * These getters read only the per-widget file. The string getters return null, or "" for
     * last_weather, when nothing was stored.
     */
    public String getCityLocation() {
        return this.widgetPrefs.getString("city_location", null);
    }

    public String getCountryLocation() {
        return this.widgetPrefs.getString("country_location", null);
    }

    public String getLastWeather() {
        return this.widgetPrefs.getString("last_weather", "");
    }

    public String getWoeidLocation() {
        return this.widgetPrefs.getString("woeid_location", null);
    }

    public boolean getTempUnit() {
        return this.widgetPrefs.getBoolean("temp_unit", false);
    }


    public boolean getGlobalBoolean(String key) {
        if ((this.defaultPrefs != null) && (this.defaultPrefs.contains(key)))
            return this.defaultPrefs.getBoolean(key, false);
        return getDefault(key);
    }

    /**
     * These seven keys live in the per-widget file. Any other key is treated as global by
     * setBoolean and getBooleanSetting.
     */
    public boolean isWidgetKey(String key) {
        return (key.equals("use_12_hours_mode")) || (key.equals("use_sound_touch")) || (key.equals("city_location")) || (key.equals("woeid_location")) || (key.equals("country_location")) || (key.equals("temp_unit")) || (key.equals("last_weather"));
    }

    public boolean getBooleanSetting(String key) {
        if (isWidgetKey(key))
            return getWidgetBoolean(key);
        return getGlobalBoolean(key);
    }

    public boolean setBoolean(String key, boolean value) {
        if (isWidgetKey(key))
            return writeWidgetBoolean(key, value);
        return writeGlobalBoolean(key, value);
    }

    /**
     * Strings are stored only for widget keys; a global key returns false and nothing is written.
     */
    public boolean setString(String key, String value) {
        if (isWidgetKey(key))
            return writeString(key, value);
        return false;
    }


    /**
     * commit writes synchronously and returns whether the write succeeded, so callers get a real
     * success flag.
     */
    public boolean writeString(String key, String value) {
        return this.widgetPrefs.edit().putString(key, value).commit();
    }

    public boolean writeWidgetBoolean(String key, boolean value) {
        return this.widgetPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean writeGlobalBoolean(String key, boolean value) {
        return this.defaultPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean is12HoursMode() {
        return getWidgetBoolean("use_12_hours_mode");
    }

    public boolean isSoundTouchEnabled() {
        return getWidgetBoolean("use_sound_touch");
    }

    public boolean isGlobalMuteEnabled() {
        return getGlobalBoolean("use_global_mute");
    }

    public boolean isOptionScreenSoundEnabled() {
        return getGlobalBoolean("use_option_screen_sound");
    }

    public boolean isHourChimeEnabled() {
        return getGlobalBoolean("use_hour_chime");
    }

    public boolean isHourChime30Enabled() {
        return getGlobalBoolean("use_hour_chime_30");
    }

    public boolean isHourChime1545Enabled() {
        return getGlobalBoolean("use_hour_chime_15_45");
    }

    public boolean isDetectHomeEnabled() {
        return getGlobalBoolean("detect_home");
    }
}

/*
 * Settings screen built from the settings XML over the default shared preferences. onCreate shows
 * the current temperature and wind-speed units as summaries and registers
 * UISettingsChangeListener. onResume and onPause add and remove that listener while the screen is
 * visible. changeLanguage switches the resources' locale and restarts the screen so its strings
 * reload.
 */
package com.weather.v360.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.weather.v360.utils.WeatherMapper;

import java.util.Locale;

import weather.live.v360.R;

public class UISettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences does not hold a strong reference to the listeners
     * registered with it.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    Locale locale;
    String language = "en";
    Context context;
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        addPreferencesFromResource(R.xml.settings);
        setTitle(getResources().getString(R.string.strSettingTitle) + " " + getResources().getString(R.string.app_name));
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as a string: "1" shows the temp0C summary and any other number shows temp0F. A
        // non-numeric value would throw NumberFormatException.
        tempUnit = Integer.parseInt(prefs.getString("setting_wea_tem_unit", "1"));
        windSpeedUnit = prefs.getString("setting_wea_win_speed_unit", "mph");
        
        Preference temUnit = findPreference("setting_wea_tem_unit");
        Preference wspeedUnit = findPreference("setting_wea_win_speed_unit");
        if (tempUnit == 1)
            temUnit.setSummary(getString(R.string.temp0C));
        else
            temUnit.setSummary(getString(R.string.temp0F));
        wspeedUnit.setSummary(windSpeedUnit);
        prefsListener = new UISettingsChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }
    
    /**
     * Field defaults only; onCreate overwrites both from the stored preferences.
     */
    int tempUnit = 1;
    String windSpeedUnit = WeatherMapper.unitMph;
    
    /**
     * Left empty; change handling lives in prefsListener, which is what onCreate and onResume
     * register.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefsListener);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefsListener);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Sets lang as the locale on this activity's resources, then starts a fresh UISettings and
     * finishes this one, so the new screen inflates its strings under that locale.
     */
    @SuppressWarnings("deprecation")
    public void changeLanguage(String lang) {
        locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, displayMetrics);
        Intent refresh = new Intent(this, UISettings.class);
        startActivity(refresh);
        finish();
    }
    
}

/*
 * Applies each settings change to the settings screen. Depending on the key, it copies the new
 * value into the fields UISettings caches, rewrites the matching preference's summary, switches
 * the language, or turns the weather notification on or off. Keys it does not name are ignored.
 */
package com.weather.v360.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.weather.v360.utils.AppConfig;
import com.weather.v360.utils.CreateNotification;

import weather.live.v360.R;

class UISettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
	final UISettings	settings;

	UISettingsChangeListener(final UISettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sPref, String key)
	{
		System.out.println("onSharedPreferenceChanged::" + sPref.toString() + ":: " + key);
		Preference pref;
		if(key.equals("setting_wea_tem_unit")) {
			pref = settings.findPreference("setting_wea_tem_unit");
			// The value is stored as a string and parsed, so "1" (also the default) selects the
			// temp0C summary and any other number selects the temp0F one; non-numeric text would
			// make parseInt throw.
			settings.tempUnit = Integer.parseInt(settings.prefs.getString("setting_wea_tem_unit", "1"));
			if(settings.tempUnit == 1) {
				pref.setSummary(settings.getString(R.string.temp0C));
			} else {
				pref.setSummary(settings.getString(R.string.temp0F));
			}

		} else if(key.equals("setting_wea_win_speed_unit")) {
			pref = settings.findPreference("setting_wea_win_speed_unit");
			settings.windSpeedUnit = settings.prefs.getString("setting_wea_win_speed_unit", "mph");
			pref.setSummary(settings.windSpeedUnit);
		} else if(key.equals("setting_wea_local_time")) {
			// nothing to update
		} else if(key.equals("setting_wea_update_interval")) {
			pref = settings.findPreference("setting_wea_update_interval");
			// The summary is the stored interval plus " Minute", giving "30 Minute", or "15
			// Minute" by default.
			pref.setSummary(new StringBuilder(settings.prefs.getString("setting_wea_update_interval", "15")).append(" Minute"));
		} else if(key.equals("time_notify")) {
			// nothing to update
		} else if(key.equals("setting_language")) {
			// The language is switched first, and the summary then shows the stored language code.
			settings.changeLanguage(settings.prefs.getString("setting_language", "en"));
			pref = settings.findPreference("setting_language");
			pref.setSummary(settings.prefs.getString("setting_language", "en"));
		} else if(key.equals("setting_wea_live_condition")) {
			// Turning it on broadcasts AppConfig.notificationAction; turning it off cancels the
			// notification by its shared id.
			if(settings.prefs.getBoolean("setting_wea_live_condition", true)) {
				Intent serviceIntent = new Intent(AppConfig.notificationAction);
				settings.context.sendBroadcast(serviceIntent);
			} else {
				NotificationManager mNotificationManager = (NotificationManager) settings.context.getSystemService(Context.NOTIFICATION_SERVICE);
				//cancel notification
				mNotificationManager.cancel(CreateNotification.NOTIFICATION_ID);
			}
		}
	}
}

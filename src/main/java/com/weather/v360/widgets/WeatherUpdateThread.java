/*
 * Runs one pass of the background weather loop. When a network is available, it reloads the update
 * settings into UpdateWidgetService's static fields and refreshes every active city if the stored
 * last-update time plus the interval has passed. It then records the new time. Every pass then
 * broadcasts the notification action, redraws all widgets and sleeps for the rest of the interval.
 * The preference store is a static field set each time a thread is constructed.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.NetworkUtils;
import com.weather.v360.widgets.base.LoopThread;
import com.weather.v360.yahoo.WeatherApp;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

class WeatherUpdateThread extends LoopThread {

	private WeatherApp app;
	private int updateCount = 0;

	private AppWidgetManager widgetManager;
	private long lastRunTime;
	public static SharedPreferences prefs = null;
	
	public WeatherUpdateThread(WeatherApp app) {
		super("WeatherThread");
		
		this.app = app;
		widgetManager = AppWidgetManager.getInstance(this.app);
		
		lastRunTime = 0;

		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Logger.debug("WeatherThread");
	}

	@Override
	protected void runIteration() {
		boolean isConnPossible = false;
		int networkType = NetworkUtils.getNetworkType(app);
		NetworkUtils.isRoaming(app);
		// a negative network type means no connection is available
		if(networkType>=0) {
			isConnPossible = true;
		}
		if (isConnPossible) {
			Logger.debug("needUpdateDB", "runIteration Service -start check need Update new weather info to DB !!!!!!!!!!!!!!!!!!!!!!!");

			// The interval is stored as a string. A non-numeric value throws here, and that ends
			// the loop in LoopThread.run.
			UpdateWidgetService.updateIntervalMinutes = Integer.parseInt(prefs.getString(
					"setting_wea_update_interval", "15"));
			Logger.debug("got intervalUpdateWeather:" + UpdateWidgetService.updateIntervalMinutes);

			UpdateWidgetService.nightstandMode = prefs.getBoolean(
					"setting_wea_nighstand_mode", true);
			UpdateWidgetService.wifiOnly = prefs.getBoolean(
					"setting_wea_update_wifi", false);
			UpdateWidgetService.roamingUpdates = prefs.getBoolean(
					"setting_wea_update_roaming", true);

			// Stays true when no last-update time is stored, so the first connected pass always
			// refreshes and skips the nightstand check.
			boolean needUpdateDB = true;
			String lastUpdate = prefs.getString("KEY_LAST_UPDATE", "");

			Calendar calendarLastUpdate = Calendar.getInstance();
			if (lastUpdate.length() > 0) {
				try {
					// If parsing fails, the interval is not added, so the comparison below uses
					// the moment this calendar was created.
					calendarLastUpdate.setTime(CityDetail.dateFormatLastUpdate.parse(lastUpdate));
					calendarLastUpdate.add(Calendar.MINUTE, UpdateWidgetService.updateIntervalMinutes);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar calendarCurTime = Calendar.getInstance();
				Logger.debug("calendarCurTime" + CityDetail.dateFormatLastUpdate.format(calendarCurTime.getTime()));
				Logger.debug("calendarLastUpdate" + CityDetail.dateFormatLastUpdate.format(calendarLastUpdate.getTime()));
				// A strict comparison: with a last update at 10:00 and a 15-minute interval, 10:10
				// gives false and 10:16 gives true.
				needUpdateDB = calendarCurTime.after(calendarLastUpdate);

				// nightstand mode: skip updates between midnight and 5 a.m.
				if (UpdateWidgetService.nightstandMode && calendarCurTime.get(Calendar.HOUR_OF_DAY) >= 0
						&& calendarCurTime.get(Calendar.HOUR_OF_DAY) <= 5) {
					// Hour 5 passes the check, so the quiet window lasts through 5:59.
					needUpdateDB = false;
				}
			}
			if (needUpdateDB) {
				Logger.debug(UpdateWidgetService.TAG, "Interval Update new weather info to DB !!!!!!!!!!!!!!!!!!!!");
				Logger.debug(UpdateWidgetService.TAG, "LOAD city list to update");
				DBManager mDBManager = DBManager.getInstance(app);

				ArrayList<CityDetail> cityDetailList = mDBManager.getActiveCities();
				if (cityDetailList != null && cityDetailList.size() > 0) {
					for (int k = 0; k < cityDetailList.size(); k++) {
						CityDetail city = cityDetailList.get(k);
						city.updateWeather(app, 1);
					}
				}
				SharedPreferences.Editor editor = prefs.edit();
				// Written after the city loop, so the next interval counts from the end of this
				// refresh.
				editor.putString("KEY_LAST_UPDATE", CityDetail.dateFormatLastUpdate.format(Calendar.getInstance().getTime()));
				editor.commit();
				Intent updateIntent = new Intent(AppConfig.notificationAction);
				UpdateWidgetService.instance.sendBroadcast(updateIntent);
				Logger.debug(UpdateWidgetService.TAG, "Completed update weather info");
			}

		}

		// Sent on every pass, even with no network, and again after a refresh that already
		// broadcast above.
		Intent updateIntent = new Intent(AppConfig.notificationAction);
		UpdateWidgetService.instance.sendBroadcast(updateIntent);

		long startTime = System.currentTimeMillis();
		Logger.debug("runIteration");
		// Converts minutes to milliseconds: 15 gives 900000.
		long interval = UpdateWidgetService.updateIntervalMinutes * 60 * 1000; // setting interval
		if (widgetManager!= null) {
			UpdateWidgetService.updateAllWidgets(app, widgetManager, false);
		}
		if (interval > 0) {
			// Subtracts the time spent redrawing. For example, 900000 minus 300 ms gives 899700.
			// With an interval of zero or less, the pass returns at once and the next one starts
			// immediately.
			long waitNext = interval - (System.currentTimeMillis() - startTime);
			Logger.debug(UpdateWidgetService.TAG, "Weather waitNext: " + Long.toString(waitNext));
			sleepFor(waitNext);
		}
	}
	
	
	
}

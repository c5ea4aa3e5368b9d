/*
 * Periodically refreshes stored weather for the active cities and queues weather updates for the
 * circle 4x3 widgets. Each runIteration call reads the interval setting into
 * Update4x3CircleWidgetService.intervalMinutes, which is a shared static. When the interval has
 * passed since the saved KEY_LAST_UPDATE time, it updates every active city, saves the new time
 * and sends AppConfig.notificationAction as a broadcast. It then posts an update for each circle
 * widget's prefs and sleeps for the interval, less the time spent.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weather.v360.database.DBManager;
import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.object.CityDetail;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.utils.Logger;
import com.weather.v360.widgets.base.LoopThread;
import com.weather.v360.yahoo.WeatherApp;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

class WeatherDbUpdateThread extends LoopThread {
	private long lastRunMillis;
	private WeatherApp app;
	private AppWidgetManager widgetManager;

	/**
	 * A public static, reassigned by every constructor call to the default shared preferences.
	 */
	public static SharedPreferences prefs;
	private int retryCount  = 0;

	public WeatherDbUpdateThread(WeatherApp application) {
		super("WeatherThread");

		app = application;
		widgetManager = AppWidgetManager.getInstance(app);
		lastRunMillis = 0;

		 // Default shared preferences, where the interval setting and KEY_LAST_UPDATE are kept.
		 prefs = PreferenceManager.getDefaultSharedPreferences(app);


		Logger.debug(Update4x3CircleWidgetService.tag, "WeatherThread construct");
	}

	@Override
	protected void runIteration() {
		Logger.debug(Update4x3CircleWidgetService.tag, "needUpdateDB Service --- Update weather to DB !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		// The setting is stored as a string and parsed on every call, so a changed value takes
		// effect next time. A value that is not a decimal integer makes parseInt throw, and
		// nothing in this method catches it.
		Update4x3CircleWidgetService.intervalMinutes = Integer.parseInt(prefs.getString("setting_wea_update_interval", "15"));

		Logger.debug(Update4x3CircleWidgetService.tag, "got intervalUpdateWeather:" + Update4x3CircleWidgetService.intervalMinutes);

		boolean needUpdateDB = false;
		String lastUpdate = prefs.getString("KEY_LAST_UPDATE", "");
		Calendar calendarLastUpdate = Calendar.getInstance();
		// An empty last-update string means weather was never stored, so the update runs at once.
		if (lastUpdate.length() > 0) {
			try {
				calendarLastUpdate.setTime(CityDetail.dateFormatLastUpdate.parse(lastUpdate));
				// The interval is added as minutes: a last update at 10:00 with interval 15 makes
				// the refresh due after 10:15.
				calendarLastUpdate.add(Calendar.MINUTE, Update4x3CircleWidgetService.intervalMinutes);
			} catch (ParseException e) {
				// On a parse failure, calendarLastUpdate keeps the moment it was created, with no
				// interval added.
				e.printStackTrace();
			}
			Calendar calendarCurTime = Calendar.getInstance();

			Logger.debug("calendarCurTime" + CityDetail.dateFormatLastUpdate.format(calendarCurTime.getTime()));
			Logger.debug("calendarLastUpdate" + CityDetail.dateFormatLastUpdate.format(calendarLastUpdate.getTime()));

			// The comparison is strict, so the update runs only once the current time is later
			// than the due time.
			needUpdateDB = calendarCurTime.after(calendarLastUpdate);
		} else
			needUpdateDB = true;

		if (needUpdateDB) {
			Logger.debug("needUpdateDB", "Update weather to DB !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

			// Every active city is refreshed on each due run, not only the cities shown on
			// widgets.
			DBManager dbManager = DBManager.getInstance(app);
			ArrayList<CityDetail> listCityDetails = dbManager.getActiveCities();
			if (listCityDetails != null) {
				if (listCityDetails.size() > 0) {
					for (int i = 0; i < listCityDetails.size(); i++)
						listCityDetails.get(i).updateWeather(app, 1);
				}
			}

			SharedPreferences.Editor editor = prefs.edit();
			// The saved time is taken after all city updates return, so the next due time counts
			// from the end of this run.
			editor.putString("KEY_LAST_UPDATE", CityDetail.dateFormatLastUpdate.format(Calendar.getInstance().getTime()));
			editor.commit();


			Intent updateIntent = new Intent(AppConfig.notificationAction);
			// The broadcast goes out through the 4x3 service instance, which must already exist
			// when this thread runs.
			Update4x3CircleWidgetService.instance.sendBroadcast(updateIntent);
		}



		int[] ids = null;
		long workMillis = System.currentTimeMillis();
		long workIntervalMillis = 0;

		Logger.debug("runIteration");

		// Interval in milliseconds: the default of 15 minutes gives 900 000.
		workIntervalMillis = 60 * 1000 * Update4x3CircleWidgetService.intervalMinutes;
		if (widgetManager != null) {
			Logger.debug( "needUpdate weather");
			// The ids are looked up from the manager and then reused until MyCircle4x3WidgetProvider
			// clears pendingIds when a widget is placed or deleted.
			synchronized (Update4x3CircleWidgetService.forecastLock) {
				ids = Update4x3CircleWidgetService.pendingIds;
			}
			// The lookup result is cached in pendingIds, so later iterations skip the manager
			// call.
			if (ids == null) {
				ids = widgetManager.getAppWidgetIds(new ComponentName(app, MyCircle4x3WidgetProvider.class));
				if (ids != null) {
					synchronized (Update4x3CircleWidgetService.forecastLock) {
						Update4x3CircleWidgetService.pendingIds = ids;
					}
				}
			}
			if (ids != null && ids.length > 0) {
				Logger.debug("ids.length " + ids.length);
				for (int i = 0; i < ids.length; i++) {
					Logger.debug("pref  " + ids[i]);
					// One update is posted per widget, each using that widget's own prefs.
					ClockWidgetPrefs pref = app.getWidgetPrefs(ids[i]);
					Update4x3CircleWidgetService.instance.postUpdate(pref);
				}
			}

		}
		if (workIntervalMillis > 0) {
			// The sleep is shortened by the time this iteration took. A 900 000 ms interval with
			// 4 000 ms of work sleeps 896 000 ms.
			long waitNext = workIntervalMillis - (System.currentTimeMillis() - workMillis);
			Logger.debug(Update4x3CircleWidgetService.tag, "Weather waitNext: " + Long.toString(waitNext));
			sleepFor(waitNext);
		}
	}
}

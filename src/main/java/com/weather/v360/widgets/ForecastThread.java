/*
 * Periodically asks the service to refresh the weather of every forecast widget. Each runIteration
 * call takes the interval from UpdateForcastWidgetService.intervalMinutes, posts one update per
 * widget prefs through the service's postUpdate, and then sleeps out the rest of the interval.
 * Widget ids come from the service's pendingIds, which this thread fills under workerLock when it
 * is null.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.util.Log;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.utils.Logger;
import com.weather.v360.widgets.base.LoopThread;
import com.weather.v360.yahoo.WeatherApp;

class ForecastThread extends LoopThread {
	private long lastMinute;
	private int idleTicks;
	private WeatherApp app;
	private AppWidgetManager widgetManager;

	public ForecastThread(WeatherApp application) {
		super("WeatherThread");
		idleTicks = 0;
		app = application;
		widgetManager = AppWidgetManager.getInstance(app);
		lastMinute = 0;
		Logger.debug("WeatherThread");
	}

	@Override
	protected void runIteration() {
		int[] ids = null;
		long workMillis = System.currentTimeMillis();
		long workIntervalMillis = 0;

		// The unconditional break makes this loop body run once per runIteration call.
		do {
			Logger.debug("runIteration");

			// The interval is reread on each call, so a changed setting applies from the next
			// sleep; 30 minutes gives 1 800 000 ms.
			workIntervalMillis = 60 * 1000 * UpdateForcastWidgetService.intervalMinutes;
			if (widgetManager != null) {
				Logger.debug("needUpdate weather");
				// The ids are looked up from the manager and then reused until MyForecastWidgetProvider
				// clears pendingIds when a widget is placed or deleted.
				synchronized (UpdateForcastWidgetService.workerLock) {
					ids = UpdateForcastWidgetService.pendingIds;
				}
				if (ids == null) {
					ids = widgetManager.getAppWidgetIds(new ComponentName(app, MyForecastWidgetProvider.class));
					if (ids != null) {
						synchronized (UpdateForcastWidgetService.workerLock) {
							UpdateForcastWidgetService.pendingIds = ids;
						}
					}
				}
				if (ids != null && ids.length > 0) {
					Logger.debug("ids.length " + ids.length);
					for (int i = 0; i < ids.length; i++) {
						Logger.debug("pref  " + ids[i]);
						// Each widget gets its own prefs, so each posted update fetches for that
						// widget's location.
						ClockWidgetPrefs pref = app.getWidgetPrefs(ids[i]);
						UpdateForcastWidgetService.instance.postUpdate(pref);
					}
				}

			}

			// make delay without handler
			if (workIntervalMillis > 0) {
				// The sleep is shortened by the time the posting took.
				long waitNext = workIntervalMillis - (System.currentTimeMillis() - workMillis);
				if (UpdateForcastWidgetService.enabled) {
					Log.d(UpdateForcastWidgetService.tag, "waitNext: " + Long.toString(waitNext));
				}
				sleepFor(waitNext);
			}

			break;
		} while (true);

	}
}

/*
 * Redraws the forecast widgets for as long as the screen stays on. Each runIteration call either
 * stops the thread when the screen is off, or chooses a wait and whether to redraw, redraws the
 * widgets and then sleeps. On the home screen it redraws every second. Elsewhere it redraws only
 * when the wall-clock minute changes, and the wait grows by 5 s per call up to 60 s. The thread
 * reference and the cached widget ids are statics on UpdateForcastWidgetService, guarded by its
 * threadLock.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.util.Log;

import com.weather.v360.widgets.base.LoopThread;
import com.weather.v360.yahoo.WeatherApp;

class ClockThread extends LoopThread {
	private WeatherApp app;
	private AppWidgetManager widgetManager;
	/**
	 * Minute number (epoch millis / 60000) seen by the last away-from-home check; 0 means none has
	 * been recorded yet.
	 */
	private long lastMinute;
	/**
	 * Seconds to wait while away from home: 5, 10, … up to 60, and reset to 0 on the home screen.
	 */
	private int idleTicks;

	public ClockThread(WeatherApp application) {
		super("ClockThread");
		idleTicks = 0;
		app = application;
		widgetManager = AppWidgetManager.getInstance(app);
		lastMinute = 0;
	}

	@Override
	protected void runIteration() {
		long workMillis = System.currentTimeMillis();
		boolean needUpdate;
		long workIntervalMillis = 0;
		if (app.isScreenOn() == false) {
			if (UpdateForcastWidgetService.enabled)
				Log.d(UpdateForcastWidgetService.tag, "loop, screen on=>off, stopping");
			// Clearing the static reference under the same lock means the service no longer points
			// at a thread that is stopping.
			synchronized (UpdateForcastWidgetService.threadLock) {
				requestStop();
				UpdateForcastWidgetService.clockThread = null;
			}
		} else {
			do {
				if (app.isOnHomeScreen()) { // home
					idleTicks = 0; // off idle ticks
					lastMinute = 0;
					needUpdate = true;
					workIntervalMillis = 1000;
					break;
				}

				if (idleTicks < 60)
					idleTicks += 5;
				if (UpdateForcastWidgetService.enabled) {
					Log.d(UpdateForcastWidgetService.tag, "loop, not home, wait " + Integer.toString(idleTicks));
				}

				long curMinute = workMillis / 60000;
				// Milliseconds left until the next minute boundary: at 12:00:45.300 this is 14
				// 700, so with idleTicks 20 the wait becomes 14 700 ms, and with idleTicks 10 it
				// stays 10 000 ms.
				workIntervalMillis = 60000 - (workMillis - curMinute * 60000);
				// The first away check only records the minute, so leaving the home screen never
				// triggers an immediate redraw.
				if (lastMinute == 0) {
					lastMinute = curMinute;
					needUpdate = false;
				} else if (lastMinute != curMinute) {
					lastMinute = curMinute;
					needUpdate = true;
				} else {
					needUpdate = false;
				}
				// if still away
				if (workIntervalMillis < idleTicks * 1000) {
					if (UpdateForcastWidgetService.enabled) {
						Log.d(UpdateForcastWidgetService.tag, "minute wait: " + Long.toString(workIntervalMillis));
					}
					break;
				}
				workIntervalMillis = idleTicks * 1000;
			} while (false);

			if (needUpdate && widgetManager != null) {
				int[] ids = null;

				synchronized (UpdateForcastWidgetService.threadLock) {
					ids = UpdateForcastWidgetService.cachedIds;
				}
				// A lookup happens only while the shared cache is null; a non-null result is
				// cached for later iterations.
				if (ids == null) {
					ids = widgetManager.getAppWidgetIds(new ComponentName(app, MyForecastWidgetProvider.class));
					if (ids != null)
						synchronized (UpdateForcastWidgetService.threadLock) {
							UpdateForcastWidgetService.cachedIds = ids;
						}
				}
				if (ids != null && ids.length > 0) {
					app.updateForecastWidgets(widgetManager, ids);
				}
			}
			if (workIntervalMillis > 0) {
				// The sleep is cut by the time already spent in this iteration.
				long waitNext = workIntervalMillis - (System.currentTimeMillis() - workMillis);
				if (UpdateForcastWidgetService.enabled) {
					Log.d(UpdateForcastWidgetService.tag, "waitNext: " + Long.toString(waitNext));
				}
				sleepFor(waitNext);
			}
		}
	}
}

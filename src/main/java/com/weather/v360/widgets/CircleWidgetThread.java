package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.weather.v360.utils.Logger;
import com.weather.v360.widgets.base.LoopThread;
import com.weather.v360.yahoo.WeatherApp;

/**
 * Update4x3CircleWidgetService's clock thread: redraws the circle 4x3 widgets on minute changes
 * while the screen is on, and ends its own loop when the screen goes off.
 */
class CircleWidgetThread extends LoopThread {
	private WeatherApp app;
	private AppWidgetManager widgetManager;
	private long lastMinute;
	private int idleTicks;

	public CircleWidgetThread(WeatherApp application) {
		super("CircleWidgetThread");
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
			Logger.debug(Update4x3CircleWidgetService.tag, "loop, screen on=>off, stopping");
			// Stopping and clearing the static field under threadLock lets a later start see null
			// and create a fresh thread.
			synchronized (Update4x3CircleWidgetService.threadLock) {
				requestStop();
				Update4x3CircleWidgetService.circleThread = null;
			}
		} else {
			do {
				// On the home screen it redraws every second and resets the backoff and the minute
				// tracking.
				if (app.isOnHomeScreen()) {
					idleTicks = 0;
					lastMinute = 0;
					needUpdate = true;
					workIntervalMillis = 1000;
					break;
				}

				// Away from home the wait grows by 5 s per iteration and stops at 60 s.
				if (idleTicks < 60)
					idleTicks += 5;

				long curMinute = workMillis / 60000;
				// Time left to the next minute boundary.
				workIntervalMillis = 60000 - (workMillis - curMinute * 60000);
				// The first tick after leaving home only records the minute. A redraw happens once
				// the minute changes.
				if (lastMinute == 0) {
					lastMinute = curMinute;
					needUpdate = false;
				} else if (lastMinute != curMinute) {
					lastMinute = curMinute;
					needUpdate = true;
				} else {
					needUpdate = false;
				}
				if (workIntervalMillis < idleTicks * 1000) {
					break;
				}
				workIntervalMillis = idleTicks * 1000;
			} while (false);

			if (needUpdate && widgetManager != null) {
				int[] ids = null;

				synchronized (Update4x3CircleWidgetService.threadLock) {
					ids = Update4x3CircleWidgetService.cachedIds;
				}
				if (ids == null) {
					ids = widgetManager.getAppWidgetIds(new ComponentName(app, MyCircle4x3WidgetProvider.class));
					if (ids != null)
						synchronized (Update4x3CircleWidgetService.threadLock) {
							Update4x3CircleWidgetService.cachedIds = ids;
						}
				}
				if (ids != null && ids.length > 0) {
					app.updateCircle4x3Widgets(widgetManager, ids);
				}
			}
			if (workIntervalMillis > 0) {
				long waitNext = workIntervalMillis - (System.currentTimeMillis() - workMillis);
				Logger.debug(Update4x3CircleWidgetService.tag, "clock waitNext: " + Long.toString(waitNext));
				sleepFor(waitNext);
			}
		}
	}
}

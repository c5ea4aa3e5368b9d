/*
 * Replaces the two hooks of ClockScreenThread for the circle widgets. Stopping clears
 * Update4x3CircleWidgetService.circleThread, and redrawing updates the widgets through WeatherApp.
 * The widget ids are cached in a static field under threadLock. The providers clear that cache
 * when the service starts or a widget is deleted, and the next redraw asks AppWidgetManager again.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;

/**
 * Update4x3CircleWidgetService's clock thread: like ClockScreenThread, it redraws the circle 4x3
 * widgets on minute changes while the screen is on, and ends its own loop when the screen goes off.
 */
class CircleWidgetThread extends ClockScreenThread {
	private AppWidgetManager widgetManager;

	public CircleWidgetThread(WeatherApp application) {
		super("CircleWidgetThread", application);
		widgetManager = AppWidgetManager.getInstance(app);
	}

	/**
	 * Stopping and clearing the static field under threadLock lets a later start see null and
	 * create a fresh thread.
	 */
	@Override
	void stopOnScreenOff() {
		Logger.debug(Update4x3CircleWidgetService.tag, "loop, screen on=>off, stopping");
		synchronized (Update4x3CircleWidgetService.threadLock) {
			requestStop();
			Update4x3CircleWidgetService.circleThread = null;
		}
	}

	@Override
	void redraw() {
		if (widgetManager == null)
			return;
		int[] ids = null;

		// The lock is held only to read or write the field, never during the AppWidgetManager
		// query.
		synchronized (Update4x3CircleWidgetService.threadLock) {
			ids = Update4x3CircleWidgetService.cachedIds;
		}
		if (ids == null) {
			ids = widgetManager.getAppWidgetIds(new ComponentName(app, MyCircle4x3WidgetProvider.class));
			// An empty id list is cached too, so until the providers clear it, redraws skip the
			// lookup and draw nothing.
			if (ids != null)
				synchronized (Update4x3CircleWidgetService.threadLock) {
					Update4x3CircleWidgetService.cachedIds = ids;
				}
		}
		if (ids != null && ids.length > 0) {
			app.updateCircle4x3Widgets(widgetManager, ids);
		}
	}
}

/*
 * Runs one step of a LoopThread loop per runIteration call. Each step either ends the loop when
 * the screen is off, or decides whether to redraw and how long to sleep. On the home screen it
 * redraws and sleeps one second. Elsewhere it redraws once per minute change and sleeps until the
 * next minute boundary, capped by a backoff that grows 5 s per step. Subclasses replace
 * stopOnScreenOff and redraw.
 */
package com.weather.v360.widgets;

import com.weather.v360.utils.Logger;
import com.weather.v360.widgets.base.LoopThread;
import com.weather.v360.yahoo.WeatherApp;

/**
 * UpdateWidgetService's clock thread: redraws the MyWidgetProvider clock widgets on minute
 * changes while the screen is on, and ends its own loop when the screen goes off.
 */
class ClockScreenThread extends LoopThread {
	final WeatherApp app;
	/**
	 * Minute count since the epoch of the last minute seen; 0 means none has been seen yet.
	 */
	private long lastMinute;
	/**
	 * Backoff in seconds, from 0 to 60. It rises by 5 on each off-home step and resets on the home
	 * screen.
	 */
	private int idleTicks;

	public ClockScreenThread(WeatherApp application) {
		this("ClockScreenThread", application);
	}

	ClockScreenThread(String name, WeatherApp application) {
		super(name);
		idleTicks = 0;
		app = application;
		lastMinute = 0;
	}

	@Override
	protected void runIteration() {
		long workMillis = System.currentTimeMillis();
		boolean needUpdate;
		long workIntervalMillis = 0;
		if (app.isScreenOn() == false) {
			stopOnScreenOff();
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
				// The sleep is the smaller of the gap and the backoff. At 12:00:45.000 the gap is
				// 60000 - 45000 = 15000 ms; with idleTicks at 10 the cap is 10000, so the thread
				// sleeps 10 s.
				if (workIntervalMillis < idleTicks * 1000) {
					break;
				}
				workIntervalMillis = idleTicks * 1000;
			} while (false);

			if (needUpdate) {
				redraw();
			}
			if (workIntervalMillis > 0) {
				// Time spent redrawing is subtracted so the wake-up stays on schedule. A long
				// redraw can make waitNext zero or negative, and that value is passed to sleepFor
				// as is.
				long waitNext = workIntervalMillis - (System.currentTimeMillis() - workMillis);
				Logger.debug(getName(), "clock waitNext: " + Long.toString(waitNext));
				sleepFor(waitNext);
			}
		}
	}

	/**
	 * Ends the loop. Clearing the static field under clockLock lets the next requestUpdate start
	 * the service again, which creates a fresh thread.
	 */
	void stopOnScreenOff() {
		Logger.debug(UpdateWidgetService.TAG, "loop, screen on=>off, stopping");
		synchronized (UpdateWidgetService.clockLock) {
			requestStop();
			UpdateWidgetService.clockScreenThread = null;
		}
	}

	/** refreshWidgets looks up the MyWidgetProvider ids and redraws them. */
	void redraw() {
		UpdateWidgetService.refreshWidgets();
	}
}

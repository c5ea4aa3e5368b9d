/*
 * Service that owns two background threads and a Volley request queue, and redraws the app's
 * widgets. onStartCommand creates each thread the first time and on later calls only wakes it.
 * requestUpdate either starts the service or wakes threads that already exist. Thread references
 * and widget id arrays are statics, guarded by clockLock and weatherLock, and instance is set in
 * onCreate.
 */
package com.weather.v360.widgets;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;

public class UpdateWidgetService extends Service {
	static UpdateWidgetService instance;
	static String TAG = UpdateWidgetService.class.getSimpleName();
	/**
	 * Written under clockLock; null means no clock thread is running.
	 */
	static ClockScreenThread clockScreenThread;

	private static WeatherUpdateThread weatherThread;

	static final Object clockLock = new Object();
	private static final Object weatherLock = new Object();

	/**
	 * Both arrays are written together by refreshWidgets under weatherLock.
	 */
	private static int[] widgetIds = null, cachedWidgetIds = null;

	private static final Handler handler = new Handler();

	/**
	 * Update interval in minutes, 30 by default.
	 */
	static int updateIntervalMinutes = 30;

	static boolean nightstandMode = false;
	static boolean wifiOnly = false;
	static boolean roamingUpdates = true;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		UpdateWidgetService.instance = this;
		requestQueue = Volley.newRequestQueue(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The ids passed in are not read; the call only starts or wakes the threads.
	 */
	public static void requestUpdate(Context context, int[] wids) {
		ClockScreenThread clockUpdate;

		// The reference is copied under the lock and then used outside it, so the lock is not held
		// while the thread is woken.
		synchronized (clockLock) {
			clockUpdate = clockScreenThread;
		}

		if (clockUpdate == null) {
			Intent intent = new Intent(context, UpdateWidgetService.class);
			context.startService(intent);
		} else {
			clockUpdate.interruptWait();
		}
		Logger.debug("start service");
		WeatherUpdateThread weatherUpdate = weatherThread;
		if (weatherUpdate != null) {
			Logger.debug("WeatherThread oke, start service continuos");
			weatherUpdate.interruptWait();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Creating and starting the thread inside the lock ensures that at most one clock thread
		// is created, even when start commands overlap.
		synchronized (clockLock) {
			if (clockScreenThread == null) {
				clockScreenThread = new ClockScreenThread((WeatherApp) getApplicationContext());
				clockScreenThread.start();
			}
			else
				clockScreenThread.interruptWait();
		}
		synchronized(weatherLock) {
			if(weatherThread == null) {
				weatherThread = new WeatherUpdateThread((WeatherApp) getApplicationContext());
				weatherThread.start();
			} else {
				weatherThread.interruptWait();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed for memory.
		return Service.START_STICKY;
	}

	/**
	 * Does nothing until onCreate has set instance, or when the manager returns null ids.
	 */
	public static void refreshWidgets() {
		int[] ids = null;

		if (instance != null) {
			final AppWidgetManager manager = AppWidgetManager.getInstance(instance);
			ids = manager.getAppWidgetIds(new ComponentName(instance, MyWidgetProvider.class));
			if (ids == null)
				return;

			synchronized (weatherLock) {
				cachedWidgetIds = ids;
				UpdateWidgetService.widgetIds = ids;
			}
			((WeatherApp) instance.getApplication()).updateWidgets(manager, ids);

		}
	}

	/**
	 * Passing needForceRefresh true skips the 3x2, simple 2x1 and simple providers. The main, 4x2,
	 * circle 4x3 and forecast widgets are redrawn in both cases. Each provider is skipped when it
	 * has no widgets.
	 */
	static void updateAllWidgets(WeatherApp app, AppWidgetManager manager, boolean needForceRefresh) {
		int[] ids = null;
		if (!needForceRefresh) {
			ids = manager.getAppWidgetIds(new ComponentName(app, My3x2WidgetProvider.class));
			if (ids != null && ids.length > 0) {
				Logger.debug("idsWidget3x2.length " + ids.length);
				app.update3x2Widgets(manager, ids);
			}
			ids = manager.getAppWidgetIds(new ComponentName(app, MySimple2x1WidgetProvider.class));
			if (ids != null && ids.length > 0) {
				Logger.debug("idsSimple2x1.length " + ids.length);
				app.updateSimple2x1Widgets(manager, ids);
			}
			ids = manager.getAppWidgetIds(new ComponentName(app, MySimpleWidgetProvider.class));
			if (ids != null && ids.length > 0) {
				Logger.debug("ids.length " + ids.length);
				app.updateSimpleWidgets(manager, ids);
			}

		}
		ids = manager.getAppWidgetIds(new ComponentName(app, MyWidgetProvider.class));
		if (ids != null && ids.length > 0) {
			Logger.debug("ids.length " + ids.length);
			app.updateWidgets(manager, ids);
		}
		ids = manager.getAppWidgetIds(new ComponentName(app, My4x2WidgetProvider.class));
		if (ids != null && ids.length > 0) {
			Logger.debug("idsWidget4x2.length " + ids.length);
			app.update4x2Widgets(manager, ids);
		}

		ids = manager.getAppWidgetIds(new ComponentName(app, MyCircle4x3WidgetProvider.class));
		if (ids != null && ids.length > 0) {
			Logger.debug("idsCircleWidget4x3.length " + ids.length);
			app.updateCircle4x3Widgets(manager, ids);
		}
		ids = manager.getAppWidgetIds(new ComponentName(app, MyForecastWidgetProvider.class));
		if (ids != null && ids.length > 0) {
			Logger.debug("idsForcastWidget.length " + ids.length);
			app.updateForecastWidgets(manager, ids);
		}

	}

}

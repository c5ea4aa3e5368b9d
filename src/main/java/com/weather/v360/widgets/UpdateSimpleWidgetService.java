/*
 * Refreshes each widget of MySimpleWidgetProvider whenever the service is started: the static
 * instance set in onCreate provides the context for the AppWidgetManager and the application, each
 * widget id is mapped to its ClockWidgetPrefs through WeatherApp, and one SimpleWidgetWeatherTask
 * per prefs object goes onto a shared static handler.
 */
package com.weather.v360.widgets;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;

public class UpdateSimpleWidgetService extends Service {

    RequestQueue requestQueue;

    static int widgetCount = 0;

    static UpdateSimpleWidgetService instance;

    private static boolean enabled = true;

    /**
     * Built with no arguments, so it takes the looper of the thread that first initializes the
     * class; all instances share it.
     */
    private static final Handler handler = new Handler();


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Each created service gets a fresh Volley queue, built from the application context
        // rather than the service.
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        widgetCount = 0;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(UpdateSimpleWidgetService.instance);
        if (UpdateSimpleWidgetService.instance != null) {
            // Reads the ids of MySimpleWidgetProvider; UpdateSimple2x1WidgetService walks
            // MySimple2x1WidgetProvider's.
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName
                    (UpdateSimpleWidgetService.instance, MySimpleWidgetProvider.class));
            // Example: one widget with id 42 sets the count to 1 and posts one task for the prefs
            // of id 42.
            widgetCount = allWidgetIds.length;
            for (int i = 0; i < allWidgetIds.length; i++) {
                Logger.debug("pref  " + allWidgetIds[i]);
                ClockWidgetPrefs prefs = ((WeatherApp) UpdateSimpleWidgetService.instance.getApplication())
                        .getWidgetPrefs(allWidgetIds[i]);
                UpdateSimpleWidgetService.instance.postUpdate(prefs);

            }
        }
        return Service.START_STICKY;
    }

    private void postUpdate(ClockWidgetPrefs prefs) {
        handler.post(new SimpleWidgetWeatherTask(this, prefs));
    }
}

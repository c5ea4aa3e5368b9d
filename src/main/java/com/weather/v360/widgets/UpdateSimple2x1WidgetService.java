/*
 * onCreate records the running service in a static field, zeroes the widget count and creates a
 * Volley queue; onStartCommand then uses that field to get the AppWidgetManager, looks up each
 * widget's ClockWidgetPrefs in WeatherApp and queues the task on a static handler, so the work
 * runs later on the handler's thread rather than inside the loop.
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

/**
 * Started service that posts one Simple2x1WeatherTask per widget of MySimple2x1WidgetProvider on
 * every start command.
 */
public class UpdateSimple2x1WidgetService extends Service {

    RequestQueue requestQueue;

    /**
     * Count of widget ids found by the last start command; reset to zero in onCreate.
     */
    static int widgetCount = 0;

    static UpdateSimple2x1WidgetService instance;

    private static boolean enabled = true;

    private static final Handler handler = new Handler();


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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
                .getInstance(UpdateSimple2x1WidgetService.instance);
        if (UpdateSimple2x1WidgetService.instance != null) {
            // Reads the ids of MySimple2x1WidgetProvider; UpdateSimpleWidgetService walks
            // MySimpleWidgetProvider's.
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName
                    (UpdateSimple2x1WidgetService.instance, MySimple2x1WidgetProvider.class));
            // With ids {3, 8, 11}, the count becomes 3 and three tasks are queued, one per prefs
            // object; no widgets gives 0 and no tasks.
            widgetCount = allWidgetIds.length;
            for (int i = 0; i < allWidgetIds.length; i++) {
                Logger.debug("pref  " + allWidgetIds[i]);
                ClockWidgetPrefs prefs = ((WeatherApp) UpdateSimple2x1WidgetService.instance.getApplication())
                        .getWidgetPrefs(allWidgetIds[i]);
                UpdateSimple2x1WidgetService.instance.postUpdate(prefs);

            }
        }
        // Sticky: after the process is killed the service may be recreated and restarted with a
        // null intent, which this method never reads.
        return Service.START_STICKY;
    }

    private void postUpdate(ClockWidgetPrefs prefs) {
        handler.post(new Simple2x1WeatherTask(this, prefs));
    }
}

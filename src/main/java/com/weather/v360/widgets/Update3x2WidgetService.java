/*
 * Refreshes each 3x2 widget on every start command: onCreate stores the running service in a
 * static field and builds a Volley queue, then onStartCommand reads My3x2WidgetProvider's widget
 * ids, loads each widget's ClockWidgetPrefs from WeatherApp and queues one Update3x2Task per
 * widget on a shared static handler.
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

public class Update3x2WidgetService extends Service {

    RequestQueue requestQueue;

    /**
     * Number of ids read by the latest start command; zeroed when the service is created.
     */
    static int widgetCount = 0;

    static Update3x2WidgetService instance;

    String tag = "Update3x2WidgetService";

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
                .getInstance(Update3x2WidgetService.instance);
        if (Update3x2WidgetService.instance != null) {
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName
                    (Update3x2WidgetService.instance, My3x2WidgetProvider.class));
            // Example: ids {5, 9} give 2 and queue two tasks; an empty array gives 0 and queues
            // none.
            widgetCount = allWidgetIds.length;
            for (int i = 0; i < allWidgetIds.length; i++) {
                Logger.debug(tag, "pref  " + allWidgetIds[i]);
                ClockWidgetPrefs prefs = ((WeatherApp) Update3x2WidgetService.instance.getApplication())
                        .getWidgetPrefs(allWidgetIds[i]);
                Update3x2WidgetService.instance.postUpdate(prefs);

            }
        }
        // The intent is never read, so a sticky restart that passes a null intent still works.
        return Service.START_STICKY;
    }

    private void postUpdate(ClockWidgetPrefs prefs) {
        handler.post(new Update3x2Task(this, prefs));
    }
}

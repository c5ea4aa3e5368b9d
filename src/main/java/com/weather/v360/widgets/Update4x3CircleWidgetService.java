/*
 * Keeps two long-lived worker threads for the 4x3 circle widget: each start command either creates
 * and starts a CircleWidgetThread and a WeatherDbUpdateThread or, when they already exist, calls
 * interruptWait on them. The threads and their locks are static, so they outlive any single
 * service instance within the process; postUpdate lets package code queue an Update4x3Task on the
 * shared handler.
 */
package com.weather.v360.widgets;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.yahoo.WeatherApp;

public class Update4x3CircleWidgetService extends Service {

    RequestQueue requestQueue;

    static String tag = "Update4x3CircleWidgetService";

    static Update4x3CircleWidgetService instance;
    static CircleWidgetThread circleThread;

    private static WeatherDbUpdateThread forecastThread;

    /**
     * The two locks are separate, so the check for one thread never waits on the check for the
     * other.
     */
    static final Object threadLock = new Object();
    static final Object forecastLock = new Object();

    static int[] cachedIds = null;
    static int[] pendingIds = null;

    private static final Handler handler = new Handler();

    static int intervalMinutes = 30;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * int startFlags - Additional information about this request.
     * May be START_FLAG_REDELIVERY or START_FLAG_RETRY
     */
    @Override
    public int onStartCommand(final Intent intent, final int startFlags, final int startId) {
        // Each worker thread is created and started once; later calls only notify the running thread.
        synchronized (threadLock) {
            if (circleThread == null) {

                // The cast throws ClassCastException if the application object is not a
                // WeatherApp.
                circleThread = new CircleWidgetThread((WeatherApp)getApplicationContext());
                circleThread.start();
            } else {
                circleThread.interruptWait();
            }
        }

        synchronized (forecastLock) {
            if (forecastThread == null) {
                forecastThread = new WeatherDbUpdateThread((WeatherApp)getApplicationContext());
                forecastThread.start();
            } else {
                forecastThread.interruptWait();
            }
        }

        return Service.START_STICKY;
    }

    /**
     * Not called in this class; package-visible and final, so other classes in the package can
     * queue work through the static handler.
     */
    final void postUpdate(ClockWidgetPrefs prefs) {
        handler.post(new Update4x3Task(this, prefs));
    }

}

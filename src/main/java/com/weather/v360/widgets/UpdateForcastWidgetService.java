package com.weather.v360.widgets;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.yahoo.ServiceHolder;
import com.weather.v360.yahoo.WeatherApp;

/**
 * Keeps a ClockThread and a ForecastThread, each started at most once across start commands.
 */
public class UpdateForcastWidgetService extends Service {

    RequestQueue requestQueue;
    /**
     * Taken from the ServiceHolder singleton each time a service object is constructed.
     */
    private ServiceHolder settings = ServiceHolder.getInstance();

    static boolean enabled = true;
    static String tag = "UpdateForcastWidgetService";
    static UpdateForcastWidgetService instance;
    static ClockThread clockThread;
    private static ForecastThread forecastThread;

    static final Object threadLock = new Object();
    static final Object workerLock = new Object();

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

    /**
     * Binds to this service.
     * <p/>
     * If we wanted to allow for some kind of inter-process communication (IPC),
     * this method should return an IBinder.
     * <p/>
     * Instead in this application we just say you can't bind to this.
     */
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
            if (clockThread == null) {
                clockThread = new ClockThread((WeatherApp) getApplicationContext());
                clockThread.start();
            } else {
                clockThread.interruptWait();
            }
        }

        // A separate lock guards each thread field, so starting or waking one worker never waits
        // on the other's lock.
        synchronized (workerLock) {
            if (forecastThread == null) {
                forecastThread = new ForecastThread((WeatherApp) getApplicationContext());
                forecastThread.start();
            } else {
                forecastThread.interruptWait();
            }
        }

        // After a restart the intent may be null. This method never reads it.
        return Service.START_STICKY;
    }

    /**
     * Package-private, so other classes in this package can queue an UpdateForecastTask on the
     * shared handler.
     */
    final void postUpdate(ClockWidgetPrefs prefs) {
        handler.post(new UpdateForecastTask(this, prefs));
    }


}

package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;

/**
 * Provider for the 4x2 widget. Clock and chime broadcasts are handed to the application, and
 * refreshes go through UpdateWidgetService and Update4x2WidgetService.
 */
public class My4x2WidgetProvider extends AppWidgetProvider {

    private static boolean logEnabled = true;
    private static String logTag = "My4x2WidgetProvider";

    /**
     * Lazy accessor for WeatherApp
     */
    private WeatherApp weatherApp;

    /**
     * Caches the application object on first use. The cast needs the manifest's application class
     * to be WeatherApp, or it throws ClassCastException.
     */
    private WeatherApp getWeatherApp(Context context) {
        if (weatherApp == null) {
            weatherApp = (WeatherApp) context.getApplicationContext();
        }
        return weatherApp;
    }

    /**
     * Hands the user-clock and hour-chime broadcasts to the application;
     * every other action goes to the default widget handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The constant string is on the left, so an intent with a null action falls through to the
        // default handling instead of throwing.
        if ("com.example.intent.action.ACTION_USER_CLOCK".equals(action)) {
            getWeatherApp(context).onUserClock(intent.getExtras());
        } else if ("com.example.intent.action.ACTION_HOUR_CHIME".equals(action)) {
            getWeatherApp(context).onHourChime(intent.getExtras());
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Looks up all widget ids of this provider and asks the update service
     * to refresh them.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info("onUpdate", "MySimpleWidgetProvider update");

        // Asks for every id of this provider rather than using appWidgetIds, so all placed
        // instances are refreshed, not only the ones this broadcast named.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                getClass()));

        // If we don't have widget ids associated with this provider, do nothing.
        if (widgetIds == null || widgetIds.length == 0) {
            if (logEnabled) Logger.debug(logTag, "onUpdate , *no* widgets!");
        } else {
            UpdateWidgetService.requestUpdate(context, widgetIds);
            startUpdateService(context);
        }
    }

    /**
     * Starts this kind's own update service; the other kinds, which extend this provider, start
     * theirs.
     */
    void startUpdateService(Context context) {
        context.startService(new Intent(context, Update4x2WidgetService.class));
    }

    /**
     * Called when the first instance of the widget is added; requests an
     * update without specific widget ids.
     */
    @Override
    public void onEnabled(Context context) {
        UpdateWidgetService.requestUpdate(context, null);
    }

    /**
     * Called when widget instances are removed; the preferences of each
     * removed widget are told about it.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            // Each removed id's prefs are deleted before the default handling runs. The loop
            // expects a non-null appWidgetIds array.
            WeatherApp app = getWeatherApp(context);
            ClockWidgetPrefs prefs = app.getWidgetPrefs(i);
            prefs.clearPrefs();
        }
        super.onDeleted(context, appWidgetIds);
    }

}

/*
 * Handles the weather reply for one 2x1 simple widget. On success it saves the data as JSON in
 * that widget's preferences and redraws only that widget. It then lowers the service's shared
 * pending count and stops the service once the count reaches zero.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;

import com.google.gson.Gson;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;
import com.weather.v360.yahoo.WeatherCallback;

class Simple2x1WeatherCallback implements WeatherCallback {
    final Simple2x1WeatherTask task;
    Simple2x1WeatherCallback(Simple2x1WeatherTask task) {
        this.task = task;
    }
    @Override
    public void onWeatherResponse(WeatherInfo weatherInfo) {
        // Both a reply and the task's prefs are needed, because the prefs supply the widget id and
        // the place to store the result.
        if (weatherInfo != null
                && task.prefs != null) {
            Logger.debug("service gotWeatherInfo 1111111");
            Gson gson = new Gson();


            Logger.debug("put : " + task.prefs.getAppWidgetId() + " ---- " + gson.toJson(weatherInfo, WeatherInfo.class));
                    // Stored under "last_weather" in the per-widget prefs, where the redraw below
                    // can read it.
                    task.prefs.setString("last_weather", gson.toJson(weatherInfo, WeatherInfo.class));

            WeatherApp app = (WeatherApp) UpdateSimple2x1WidgetService.instance.getApplication();
            AppWidgetManager widgetMan = AppWidgetManager.getInstance(app);
            app.updateSimple2x1Widgets(widgetMan, new int[]{task.prefs.getAppWidgetId()});
        } else if (weatherInfo == null) {
            Logger.debug("service weatherInfo");

        } else {
            Logger.debug("service pref");
        }

        // Runs on every branch, so a null reply still counts toward stopping; the service stops
        // only when the count is exactly zero.
        UpdateSimple2x1WidgetService.widgetCount--;
        if (UpdateSimple2x1WidgetService.widgetCount == 0) {
            UpdateSimple2x1WidgetService.instance.stopSelf();
        }
    }
}

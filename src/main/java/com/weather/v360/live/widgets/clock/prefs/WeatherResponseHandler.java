/*
 * Takes a weather result delivered through WeatherCallback and persists it. The result is
 * serialized to JSON with Gson and stored both in the widget's last_weather preference and on
 * newCity. The city is saved to the database only when the UI flags it as added. Widgets are then
 * refreshed, and message 42 redraws the clock.
 */
package com.weather.v360.live.widgets.clock.prefs;

import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.Logger;
import com.weather.v360.widgets.UpdateWidgetService;
import com.weather.v360.yahoo.WeatherCallback;

class WeatherResponseHandler implements WeatherCallback {
    final WeatherPrefsUI ui;

    WeatherResponseHandler(WeatherPrefsUI ui) {
        this.ui = ui;
    }

    @Override
    public void onWeatherResponse(WeatherInfo weatherInfo) {
        // Weather is stored only when both the result and widgetPrefs exist. Otherwise this only
        // logs which one was null.
        if (weatherInfo != null && ui.widgetPrefs != null) {
            Gson gson = new Gson();
            Logger.debug("put : " + ui.widgetPrefs.getAppWidgetId() + " ---- " + gson.toJson(weatherInfo, WeatherInfo.class));
            // last_weather is a widget key, so setString stores it in the per-widget file that
            // getLastWeather reads.
            this.ui.widgetPrefs.setString("last_weather", gson.toJson(weatherInfo, WeatherInfo.class));
            this.ui.newCity.weatherInfoJson = gson.toJson(weatherInfo, WeatherInfo.class);

            if (ui.cityAdded) {
                DBManager.getInstance(ui.getApplicationContext()).saveCity(ui.newCity);
            }

            // Runs after the preference write and the optional database save, so the refreshed
            // widgets can read the new weather.
            UpdateWidgetService.refreshWidgets();
            if (ui.refreshHandler != null) {
                ui.refreshHandler.sendEmptyMessage(42);
            }
        } else if (weatherInfo == null) {
            Logger.debug("service weatherInfo");
        } else {
            Logger.debug("service pref");
        }
    }
}

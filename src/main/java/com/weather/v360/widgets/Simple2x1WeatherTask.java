/*
 * A queued job for one 2x1 widget that reads its location id from the widget prefs and starts an
 * asynchronous fetch, handing itself to the callback.
 */
package com.weather.v360.widgets;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.yahoo.YahooWeatherClient;

class Simple2x1WeatherTask implements  Runnable {
    final UpdateSimple2x1WidgetService service;

    ClockWidgetPrefs prefs;
    public Simple2x1WeatherTask(UpdateSimple2x1WidgetService service, ClockWidgetPrefs prefs) {
        this.service = service;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        String woeid = prefs.getWoeidLocation();
        // Without a stored location no fetch is made and no callback follows.
        if (woeid != null) {
            YahooWeatherClient.fetchWeather(woeid, "f", service.requestQueue, new Simple2x1WeatherCallback(this));
        }
    }
}

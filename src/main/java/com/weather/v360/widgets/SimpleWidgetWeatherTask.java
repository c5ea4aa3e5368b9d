/*
 * A queued job for one simple widget that fetches weather for the widget's stored location through
 * the service's shared request queue.
 */
package com.weather.v360.widgets;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.yahoo.YahooWeatherClient;

class SimpleWidgetWeatherTask implements  Runnable {
    final UpdateSimpleWidgetService service;

    ClockWidgetPrefs prefs;
    public SimpleWidgetWeatherTask(UpdateSimpleWidgetService service, ClockWidgetPrefs prefs) {
        this.service = service;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        String woeid = prefs.getWoeidLocation();
        // The unit argument is "f", and the callback keeps this task so it can reach its prefs
        // later.
        if (woeid != null) {
            YahooWeatherClient.fetchWeather(woeid, "f", service.requestQueue, new SimpleWidgetWeatherCallback(this));
        }
    }
}

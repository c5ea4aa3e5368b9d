/*
 * Runnable that starts a weather fetch for one 3x2 widget's location, using the service's Volley
 * queue. The response goes to a Response3x2Listener that reads this task's prefs and service.
 */
package com.weather.v360.widgets;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.yahoo.YahooWeatherClient;

class Update3x2Task implements Runnable {

	final Update3x2WidgetService service;
	ClockWidgetPrefs prefs;

	public Update3x2Task(Update3x2WidgetService service, ClockWidgetPrefs prefs) {
		this.service = service;
		this.prefs = prefs;
	}

	@Override
	public void run() {
		 String woeid = prefs.getWoeidLocation();
		 // With no location saved, no request is sent and no listener is created.
		 if(woeid != null) {
			 YahooWeatherClient.fetchWeather(woeid, "f", service.requestQueue, new Response3x2Listener(this));
		 }

	}

}

/*
 * Runnable that fetches weather for one circle 4x3 widget's location through the service's request
 * queue. The result is delivered to a Response4x3Listener that reads this task's prefs.
 */
package com.weather.v360.widgets;

import com.weather.v360.live.widgets.clock.prefs.ClockWidgetPrefs;
import com.weather.v360.yahoo.YahooWeatherClient;

class Update4x3Task implements Runnable {

	final Update4x3CircleWidgetService service;
	ClockWidgetPrefs prefs;

	public Update4x3Task(Update4x3CircleWidgetService service, ClockWidgetPrefs prefs) {
		this.service = service;
		this.prefs = prefs;
	}

	@Override
	public void run() {
		 String woeid = prefs.getWoeidLocation();
		 // A null location skips the request entirely.
		 if(woeid != null) {
			 YahooWeatherClient.fetchWeather(woeid, "f", service.requestQueue, new Response4x3Listener(this));
		 }

	}

}

/*
 * Handles a finished weather fetch for one circle 4x3 widget. A non-null result with non-null
 * prefs is stored as JSON under "last_weather" and redraws just that widget id through
 * updateCircle4x3Widget. A null result or null prefs only produces a log line.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;

import com.google.gson.Gson;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;
import com.weather.v360.yahoo.WeatherCallback;

class Response4x3Listener implements WeatherCallback {
	final Update4x3Task task;

	Response4x3Listener(Update4x3Task task) {
		this.task = task;
	}

	@Override
	public void onWeatherResponse(WeatherInfo weatherInfo) {
		if (weatherInfo != null && task.prefs != null) {
			Logger.debug("service gotWeatherInfo 1111111");

			Gson gson = new Gson();
			Logger.debug("put : " + task.prefs.getAppWidgetId() + " ---- "
					+ gson.toJson(weatherInfo, WeatherInfo.class));
			// Stored data is keyed per widget, because the prefs object belongs to this one
			// widget.
			task.prefs.setString("last_weather", gson.toJson(weatherInfo, WeatherInfo.class));

			WeatherApp app = (WeatherApp) Update4x3CircleWidgetService.instance.getApplication();
			AppWidgetManager manager = AppWidgetManager.getInstance(app);

			Logger.debug("service gotWeatherInfo 222222");
			app.updateCircle4x3Widget(manager, task.prefs.getAppWidgetId());
		} else if (weatherInfo == null)
			Logger.debug("service weatherInfo");
		else
			Logger.debug("service pref");

	}

}

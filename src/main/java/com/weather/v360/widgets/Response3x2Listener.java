/*
 * Handles a finished weather fetch for one 3x2 widget. On success it saves the result as JSON
 * under "last_weather" in that widget's prefs and redraws only that widget id. Whatever the
 * outcome, it counts down Update3x2WidgetService.widgetCount and stops the service when the count
 * reaches zero.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;

import com.google.gson.Gson;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;
import com.weather.v360.yahoo.WeatherCallback;

class Response3x2Listener implements WeatherCallback {
	final Update3x2Task task;

	Response3x2Listener(Update3x2Task task) {
		this.task = task;
	}

	@Override
	public void onWeatherResponse(WeatherInfo weatherInfo) {
		if (weatherInfo != null && task.prefs != null) {
			Gson gson = new Gson();
			Logger.debug(task.service.tag,"put : " + task.prefs.getAppWidgetId() + " ---- " + gson.toJson(weatherInfo, WeatherInfo.class));
			task.prefs.setString("last_weather", gson.toJson(weatherInfo, WeatherInfo.class));

			WeatherApp app = (WeatherApp) Update3x2WidgetService.instance.getApplication();
			AppWidgetManager manager = AppWidgetManager.getInstance(app);
			app.update3x2Widgets(manager, new int[] { task.prefs.getAppWidgetId() });
		} else if (weatherInfo==null)
			Logger.debug(task.service.tag,"service weatherInfo");
		else
			Logger.debug(task.service.tag,"service pref");
		// Runs after success and after failure alike, so each response delivered here lowers the
		// count by one.
		Update3x2WidgetService.widgetCount--;
		if (Update3x2WidgetService.widgetCount == 0) 
			Update3x2WidgetService.instance.stopSelf();
		
	}

}

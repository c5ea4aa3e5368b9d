/*
 * Handles a finished weather fetch for a forecast widget. On success it stores the result as JSON
 * under "last_weather" in that widget's prefs, then redraws every forecast widget the manager
 * currently reports. A null result or null prefs only logs. It reads the application through the
 * static instance of UpdateForcastWidgetService.
 */
package com.weather.v360.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.google.gson.Gson;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.Logger;
import com.weather.v360.yahoo.WeatherApp;
import com.weather.v360.yahoo.WeatherCallback;

class ForecastResponseListener implements WeatherCallback {
	final UpdateForecastTask task;

	ForecastResponseListener(UpdateForecastTask task) {
		this.task = task;
	}

	@Override
	public void onWeatherResponse(WeatherInfo weatherInfo) {
		int[] ids = null;
		if (weatherInfo != null && task.prefs != null) {
			Logger.debug("service gotWeatherInfo 1111111");

			Gson gson = new Gson();
			Logger.debug("put : " + task.prefs.getAppWidgetId() + " ---- "
					+ gson.toJson(weatherInfo, WeatherInfo.class));
			task.prefs.setString("last_weather", gson.toJson(weatherInfo, WeatherInfo.class));

			WeatherApp application = (WeatherApp) UpdateForcastWidgetService.instance.getApplication();
			AppWidgetManager manager = AppWidgetManager.getInstance(application);

			// Ids are looked up fresh rather than taken from the service's cache, and no widgets
			// means nothing is redrawn.
			ids = manager.getAppWidgetIds(new ComponentName(application, MyForecastWidgetProvider.class));
			if (ids == null || ids.length <= 0) {
				return;
			}
			Logger.debug("service gotWeatherInfo 222222");

			application.updateForecastWidgets(manager, ids);
		} else if (weatherInfo == null)
			Logger.debug("service weatherInfo");
		else
			Logger.debug("service pref");
	}

}

/*
 * Refreshes the weather of every listed city when the refresh button is pressed, unless adsLoaded
 * is true.
 */
package com.weather.v360.ui;

import android.view.View;

import com.weather.v360.utils.AppConfig;

class ListCityRefreshClickListener
	implements View.OnClickListener
{
	final ActivityListCity activity;
	
	ListCityRefreshClickListener(ActivityListCity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(!activity.adsLoaded) {
			// Before any update starts, requestCount is set to the city count (3 for three cities)
			// and sessionCount is reset to 0; the progress and updating views then replace the
			// button and the last-update text.
			AppConfig.requestCount = ActivityListCity.cities.size();
			AppConfig.sessionCount = 0;
			ActivityListCity.refreshProgress.setVisibility(View.VISIBLE);
			ActivityListCity.refreshButton.setVisibility(View.GONE);
			ActivityListCity.updatingText.setVisibility(View.VISIBLE);
			ActivityListCity.lastUpdateText.setVisibility(View.GONE);
			
			// One updateWeather call is made per city, each passing the activity.
			for(int i=0;i<ActivityListCity.cities.size();i++) {
				ActivityListCity.cities.get(i).updateWeather(activity, 0);
			}
		}
	}

}

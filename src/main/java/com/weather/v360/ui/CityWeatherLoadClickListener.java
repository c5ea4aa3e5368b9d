/*
 * Starts the weather fetch for the chosen city, but only when a city is selected and the search
 * box is not empty. It first shows the progress dialog, which AddCityWeatherCallback hides in both
 * of its outcomes.
 */
package com.weather.v360.ui;

import android.view.View;

import weather.live.v360.R;

class CityWeatherLoadClickListener
	implements View.OnClickListener
{
	final ActivityAddCity activity;
	
	CityWeatherLoadClickListener(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(activity.selectedCity != null && activity.cityInput.getText().toString().length() > 0) {
			activity.progressDialog.setTitle(this.activity.getString(R.string.loading_weather_info));
			activity.progressDialog.show();
			activity.searchCity(activity.selectedCity.woeid);
		}
	}

}

/*
 * Handles the end of a location lookup for the add-city screen: on success it posts
 * AddCityLocationUpdateTask to the activity's handler to fill the fields, and on failure it shows
 * a short toast.
 */
package com.weather.v360.ui;

import android.widget.Toast;

import com.weather.v360.utils.OnLocalizeResultListener;

import weather.live.v360.R;

class AddCityLocationCallback
	implements OnLocalizeResultListener
{
	final ActivityAddCity activity;
	
	AddCityLocationCallback(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(boolean isDataLoaded)
	{
		if(isDataLoaded) {
			activity.handler.post(new AddCityLocationUpdateTask(this));
		} else {
			Toast.makeText(activity, R.string.strLocationFailed, Toast.LENGTH_SHORT).show();
		}
	}

}

/*
 * Keeps the add-city screen in step with the search box: any edit hides the GPS button and help
 * text, and emptying the box brings them back and drops the chosen city.
 */
package com.weather.v360.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CitySearchWatcher
	implements TextWatcher
{
	final ActivityAddCity activity;
	
	CitySearchWatcher(ActivityAddCity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		activity.gpsButton.setVisibility(View.GONE);
		activity.helpText.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Clearing the text also resets selectedCity, which CityWeatherLoadClickListener requires,
		// and hides the add button and the details.
		if(s.length() == 0) {
			activity.gpsButton.setVisibility(View.VISIBLE);
			activity.helpText.setVisibility(View.VISIBLE);
			activity.selectedCity = null;
			activity.addCityButton.setVisibility(View.GONE);
			activity.cityDetailLayout.setVisibility(View.GONE);
		}

		// Runs after every edit, whether or not the box is empty.
		activity.updateHelpText();
	}

}

/*
 * Turns a tapped search result into the activity's selectedCity and shows it ready to add: it
 * fills a new CityDetail from the CityResult, reveals the add button and the detail fields, and
 * hides the keyboard.
 */
package com.weather.v360.ui;

import android.view.View;
import android.widget.AdapterView;

import com.weather.v360.object.CityDetail;
import com.weather.v360.object.CityResult;
import com.weather.v360.utils.Logger;

import java.util.Calendar;

class CitySelectListener
	implements AdapterView.OnItemClickListener
{
	final ActivityAddCity activity;
	
	CitySelectListener(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CityResult c = (CityResult) parent.getItemAtPosition(position);
		Calendar calendar = Calendar.getInstance();

		// A new object on each tap replaces any earlier choice, so no field from a previous city
		// carries over.
		activity.selectedCity = new CityDetail();
		activity.selectedCity.cityName = c.getCityName();
		activity.selectedCity.country = c.getCountry();
		activity.selectedCity.woeid = c.getWoeid();
		activity.selectedCity.active = 1;
		activity.selectedCity.addType = 0;
		// lastUpdate is the time of selection, formatted with CityDetail's shared format.
		activity.selectedCity.lastUpdate = CityDetail.dateFormatLastUpdate.format(calendar.getTime());
		activity.selectedCity.detailType = 0;
		activity.selectedCity.timeZoneOffset = c.getCityZone().getRawOffset();
		activity.selectedCity.timeZoneName = c.getCityZone().getID();
		activity.selectedCity.zipCode = "0";
		// nameSearch keeps the text typed into the search box, not the result's name.
		activity.selectedCity.nameSearch = activity.cityInput.getText().toString();
		activity.selectedCity.longitude = c.getLongitude();
		activity.selectedCity.latitude = c.getLatitude();

		Logger.debug("Select a City: " + activity.selectedCity.toString());

		activity.addCityButton.setVisibility(View.VISIBLE);
		activity.cityDetailLayout.setVisibility(View.VISIBLE);
		activity.cityField.setText(activity.selectedCity.cityName);
		activity.countryField.setText(activity.selectedCity.country);

		activity.hideKeyboard();
	}

}

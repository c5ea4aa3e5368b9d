/*
 * Copies the located city and country from the activity's locationHelper into the add-city fields,
 * then closes the progress dialog and reveals both fields.
 */
package com.weather.v360.ui;

import android.view.View;

class AddCityLocationUpdateTask
	implements Runnable
{
	final AddCityLocationCallback owner;
	
	AddCityLocationUpdateTask(AddCityLocationCallback owner)
	{
		this.owner = owner;
	}
			@Override
			public void run()
			{
				owner.activity.cityField.setText(owner.activity.locationHelper.getString("KEY_USER_CITY",""));
				owner.activity.countryField.setText(owner.activity.locationHelper.getString("KEY_USER_COUNTRY",""));
				// Missing values read as empty strings, so the input becomes city and country
				// joined by one space: Paris and France give "Paris France", and a lone space is
				// left when neither is stored.
				owner.activity.cityInput.setText(
					owner.activity.locationHelper.getString("KEY_USER_CITY","")
					+ " "
					+ owner.activity.locationHelper.getString("KEY_USER_COUNTRY",""));
				owner.activity.progressDialog.dismiss();
				owner.activity.cityField.setVisibility(View.VISIBLE);
				owner.activity.countryField.setVisibility(View.VISIBLE);
			}
	
}

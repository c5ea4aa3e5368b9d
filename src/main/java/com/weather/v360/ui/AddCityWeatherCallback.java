/*
 * Receives the weather fetched for the chosen city. When it arrived, the city is stored with that
 * weather in the database and the add-city screen is left; the progress dialog opened before the
 * fetch is hidden on both paths.
 */
package com.weather.v360.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.weather.v360.database.DBManager;
import com.weather.v360.object.CityDetail;
import com.weather.v360.object.WeatherInfo;
import com.weather.v360.utils.AppConfig;
import com.weather.v360.yahoo.WeatherCallback;

import weather.live.v360.R;

class AddCityWeatherCallback
	implements WeatherCallback
{
	final ActivityAddCity activity;
	
	AddCityWeatherCallback(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
		/**
		 * A null response saves nothing: the progress dialog closes and the no-internet message
		 * is shown.
		 */
		@Override
		public void onWeatherResponse(WeatherInfo weather)
		{
			if(weather != null) {
                
                Gson gson = new Gson();
                
				// With no selection a blank CityDetail is created, so only the name, country and
				// weather set below are filled in.
				if(activity.selectedCity == null) {
					activity.selectedCity = new CityDetail();
				}
				if(activity.selectedCity != null) {
                    // Name and country come from the visible fields, not from the search result,
                    // so what the user sees is what is saved.
                    activity.selectedCity.cityName = activity.cityField.getText().toString();
                    activity.selectedCity.country = activity.countryField.getText().toString();
                    // The weather is kept as a Gson JSON string of the WeatherInfo.
                    activity.selectedCity.weatherInfoJson = gson.toJson(weather, WeatherInfo.class);
                    DBManager dbManager = DBManager.getInstance(activity.context);
                    // getInstance may yield null; then nothing is saved and a toast says so.
                    if(dbManager != null){
                        dbManager.saveCity(activity.selectedCity);
                    }else{
                        Toast.makeText(activity.getApplicationContext(), "Init Database failed", Toast.LENGTH_SHORT).show();
                    }
                    // Before leaving, the selection is cleared and the home pages are marked for a
                    // rebuild, whether or not the save ran.
                    activity.selectedCity = null;
                    AppConfig.citiesChanged = true;
                    activity.progressDialog.hide();
                    activity.onBackPressed();
                }
			}else{
                activity.progressDialog.hide();
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_no_internet_load_weather), Toast.LENGTH_SHORT).show();
			}

		}

}

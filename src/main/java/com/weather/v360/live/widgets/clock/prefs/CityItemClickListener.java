/*
 * Handles a tap on a city search result. It writes the chosen city's name, woeid and country into
 * the widget's preferences, then copies those values, plus the time zone, coordinates and typed
 * search text, into the UI's shared newCity object. Finally it calls searchCity on the UI.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.view.View;
import android.widget.AdapterView;

import com.weather.v360.object.CityResult;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherPrefsUI ui;

    CityItemClickListener(WeatherPrefsUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityResult city = (CityResult) parent.getItemAtPosition(position);
        // These writes only happen because all three keys are listed in
        // ClockWidgetPrefs.isWidgetKey; setString returns false for any other key without writing.
        this.ui.widgetPrefs.setString("city_location", city.getCityName());
        this.ui.widgetPrefs.setString("woeid_location", city.getWoeid());
        this.ui.widgetPrefs.setString("country_location", city.getCountry());
        this.ui.newCity.cityName = city.getCityName();
        this.ui.newCity.country = city.getCountry();
        this.ui.newCity.woeid = city.getWoeid();
        this.ui.newCity.timeZoneOffset = city.getCityZone().getRawOffset();
        this.ui.newCity.timeZoneName = city.getCityZone().getID();
        this.ui.newCity.nameSearch = this.ui.cityInput.getText().toString();
        this.ui.newCity.longitude = city.getLongitude();
        this.ui.newCity.latitude = city.getLatitude();

        this.ui.searchCity();
    }
}

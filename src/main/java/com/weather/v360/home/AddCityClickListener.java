package com.weather.v360.home;

import android.content.Intent;
import android.view.View;

import com.weather.v360.ui.ActivityAddCity;

/**
 * Opens ActivityAddCity from fragment.activity. Like the gift button, it needs that field assigned
 * in onCreate first.
 */
class AddCityClickListener implements View.OnClickListener {
    final WeatherHomeFragment fragment;
    AddCityClickListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Intent addCityActivity = new Intent(fragment.activity, ActivityAddCity.class);
        fragment.activity.startActivity(addCityActivity);
    }

}

/*
 * Click handler for the home add-city button: opens ActivityAddCity with the same
 * slide-in-from-right transition that the other home buttons use.
 */
package com.weather.v360.ui;

import android.content.Intent;
import android.view.View;

import weather.live.v360.R;

class MainAddCityListener implements View.OnClickListener {
    
    final MainWeatherActivity activity;
    
    MainAddCityListener(MainWeatherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityAddCity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
}

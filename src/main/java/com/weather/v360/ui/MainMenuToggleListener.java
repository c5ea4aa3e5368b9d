/*
 * Click handler for the home menu button; it toggles the activity's sliding side menu open or
 * closed.
 */
package com.weather.v360.ui;

import android.view.View;

class MainMenuToggleListener implements View.OnClickListener {
    
final MainWeatherActivity activity;

MainMenuToggleListener(MainWeatherActivity activity) {
    this.activity = activity;
}

    @Override
    public void onClick(View v) {
        activity.getSlidingMenu().toggle();        
    }
    
}

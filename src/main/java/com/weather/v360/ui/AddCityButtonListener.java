/*
 * Click handler that starts location detection in the add-city screen, passing the application
 * context rather than the activity.
 */
package com.weather.v360.ui;

import android.view.View;

class AddCityButtonListener implements View.OnClickListener {
    
final ActivityAddCity activity;

AddCityButtonListener(ActivityAddCity activity) {
    this.activity = activity;
}

    @Override
    public void onClick(View v) {
        activity.detectLocation(activity.getApplicationContext());        
    }
    
}

package com.weather.v360.home;

import android.content.Intent;
import android.view.View;

import com.weather.v360.ui.DeviceFreeApp;

/**
 * Opens DeviceFreeApp from fragment.activity. That field is assigned only in the fragment's
 * onCreate and is null before it.
 */
class GiftClickListener implements View.OnClickListener {
    final WeatherHomeFragment fragment;
    GiftClickListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
      Intent deviceFreeApp = new Intent(fragment.activity, DeviceFreeApp.class);
        fragment.activity.startActivity(deviceFreeApp);
    }
}

/*
 * Re-runs the UI's city search when its view is clicked.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final WeatherPrefsUI ui;

    ReloadClickListener(WeatherPrefsUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        this.ui.searchCity();
    }
}

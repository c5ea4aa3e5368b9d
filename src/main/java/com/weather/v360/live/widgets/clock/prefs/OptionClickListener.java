/*
 * Forwards a click on its view to the UI's acceptWidget; which view was clicked is ignored.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final WeatherPrefsUI ui;

    OptionClickListener(WeatherPrefsUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        ui.acceptWidget();
    }
}

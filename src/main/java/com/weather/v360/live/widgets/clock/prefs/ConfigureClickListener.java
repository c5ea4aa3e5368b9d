/*
 * On click, puts the UI's widget id under "appWidgetId" in a one-entry Bundle and hands that
 * bundle to weatherApp.configureWidget.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.os.Bundle;
import android.view.View;

class ConfigureClickListener implements View.OnClickListener {
    final WeatherPrefsUI ui;

    ConfigureClickListener(WeatherPrefsUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle(1);
        bundle.putInt("appWidgetId", this.ui.widgetId);
        this.ui.weatherApp.configureWidget(bundle);
    }
}

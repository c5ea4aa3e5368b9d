/*
 * One-shot pre-draw hook. Just before the next frame it tells the UI the clock is ready, clears
 * the app's initializing flag and unregisters itself. Returning true lets that frame draw.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.view.View;
import android.view.ViewTreeObserver;

class UiPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final WeatherPrefsUI ui;
    final View view;

    UiPreDrawListener(WeatherPrefsUI ui, View view) {
        this.ui = ui;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        ui.onClockReady();
        ui.weatherApp.setInitializing(false);
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

/*
 * Pre-draw listener that unregisters itself from the view's tree observer at the first pre-draw
 * and does nothing else. Returning true lets that frame draw.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {
    final WeatherPrefsUI ui;
    final View view;

    PreDrawRemover(WeatherPrefsUI ui, View view) {
        this.ui = ui;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

/*
 * Forwards a share-button tap to the fragment's listener as action 0 with no view, and ignores the
 * tap when no listener is set.
 */
package com.weather.v360.home;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final WeatherHomeFragment fragment;
    ShareClickListener(WeatherHomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if(fragment.listener != null)
            fragment.listener.onAction(0, null);
    }
}

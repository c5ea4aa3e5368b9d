/*
 * Falls back to a StartApp banner when the AdMob banner fails to load. When an AdMob banner later
 * loads, it hides that StartApp banner again.
 */
package com.weather.v360.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.v360.utils.Logger;

class AdBannerListener extends AdListener {
    
final MainWeatherActivity activity;

AdBannerListener(MainWeatherActivity activity) {
    this.activity = activity;
}

@Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        
        // load startapp banner
        activity.loadStartAppBanner();
    }
    
@Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // banner stays null until a failed load has called loadStartAppBanner, so a first
        // successful load has nothing to hide.
        if (activity.banner != null) {
            Logger.debug("Hidden StartappBanner");
            activity.banner.setVisibility(View.GONE);
        }        
    }
}

/*
 * Runs the ad manager's exit-ad setup, then its general init, on the main thread after
 * BackgroundTaskRunnable posts it; it needs MainWeatherActivity.appContext to be set already.
 */
package com.weather.v360.ui;

import com.lanvitec.ads.AdsManager;
import com.weather.v360.utils.AppConfig;

class RateSyncRunnable implements Runnable {
    
final BackgroundTaskRunnable task;

RateSyncRunnable(BackgroundTaskRunnable task) {
    this.task = task;
}

@Override
    public void run() {
        
        AdsManager.initExitAds(MainWeatherActivity.appContext, "", AppConfig.exitBannerPath);
        AdsManager.init(MainWeatherActivity.appContext);        
    }    
}

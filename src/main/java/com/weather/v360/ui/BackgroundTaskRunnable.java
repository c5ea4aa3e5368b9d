/*
 * Runs on the thread made by startBackgroundTasks and only posts RateSyncRunnable to the
 * activity's main-thread handler.
 */
package com.weather.v360.ui;

class BackgroundTaskRunnable implements Runnable {
    
final MainWeatherActivity activity;

BackgroundTaskRunnable(MainWeatherActivity activity) {
    this.activity = activity;
}

    @Override
    public void run() {
        activity.uiHandler.post(new RateSyncRunnable(this));        
    }
    
}

/*
 * Receives the banner SDK's BannerListener callbacks for load, load failure and click, writing one
 * debug line per event through Logger. Nothing retries or hides the banner when a load fails.
 */
package com.weather.v360.ui;

import android.view.View;

import com.startapp.android.publish.banner.BannerListener;
import com.weather.v360.utils.Logger;

/**
 * Callbacks of the home screen's fallback banner only write debug log lines and change no
 * activity state.
 */
class StartAppBannerListener implements BannerListener
{
	final MainWeatherActivity activity;
	
	StartAppBannerListener(MainWeatherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceiveAd(View view) {
		Logger.debug("startAppBanner::onReceiveAd");
	}
	
	@Override
	public void onFailedToReceiveAd(View view) {
		Logger.debug("startAppBanner::onFailedToReceiveAd");
	}
	
	@Override
	public void onClick(View view) {
		Logger.debug("startAppBanner::onClick");
	}
}

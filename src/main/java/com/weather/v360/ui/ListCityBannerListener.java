/*
 * Logs the StartApp banner's receive, failure and click events on the city list screen through
 * DebugLog; no screen state changes, since banner visibility is set by ListCityAdListener.
 */
package com.weather.v360.ui;

import android.view.View;

import com.ssa.lib.DebugLog;
import com.startapp.android.publish.banner.BannerListener;

class ListCityBannerListener implements BannerListener
{
	final ActivityListCity activity;
	
	ListCityBannerListener(ActivityListCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceiveAd(View view) {
		DebugLog.log("startAppBanner::onReceiveAd");
	}
	
	@Override
	public void onFailedToReceiveAd(View view) {
		DebugLog.log("startAppBanner::onFailedToReceiveAd");
	}
	
	@Override
	public void onClick(View view) {
		DebugLog.log("startAppBanner::onClick");
	}
}

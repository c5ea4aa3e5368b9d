/*
 * Switches the add-city screen between its two banners: when the Google ad fails to load it asks
 * the activity to show the StartApp banner, and when the Google ad loads it hides that banner if
 * one exists.
 */
package com.weather.v360.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.weather.v360.utils.Logger;

class AddCityAdListener extends AdListener
{
	final ActivityAddCity activity;
	
	AddCityAdListener(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAdFailedToLoad(int i)
	{
		super.onAdFailedToLoad(i);
		activity.showStartAppBanner();
	}

	@Override
	public void onAdLoaded()
	{	
		super.onAdLoaded();
		if(activity.bannerAd != null){
			Logger.debug("Hidden StartappBanner");
			activity.bannerAd.setVisibility(View.GONE);
		}
	}
}

/*
 * Reacts to system bar visibility changes on the main weather screen.
 */
package com.weather.v360.ui;

import android.view.View;

class FullscreenVisibilityListener 
	implements View.OnSystemUiVisibilityChangeListener
{
	final MainWeatherActivity activity;
	final View view;
	
	FullscreenVisibilityListener(MainWeatherActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}	
	
	@Override
	public void onSystemUiVisibilityChange(int systemUIVisibility)
	{
		// When the fullscreen flag is cleared, meaning the status bar is showing again, the view
		// is given the stable layout, hidden-navigation layout and sticky immersive flags.
		if ((systemUIVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) 
		{
		    view.setSystemUiVisibility(
		                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}

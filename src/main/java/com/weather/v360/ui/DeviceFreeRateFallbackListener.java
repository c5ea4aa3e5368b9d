/*
 * On click, opens the store page for the app's own package, using the package name of the
 * DeviceFreeApp.
 */
package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

class DeviceFreeRateFallbackListener
	implements View.OnClickListener
{
	final DeviceFreeApp app;
	
	DeviceFreeRateFallbackListener(DeviceFreeApp app)
	{
		this.app = app;
	}
	
	@Override
	public void onClick(View v)
	{	
		AppActions.openPlayStore(app.getApplicationContext(), app.getPackageName());
	}
}

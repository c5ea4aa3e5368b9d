/*
 * On click, sends the user to the store listing of this app's own package, using the
 * DeviceFreeApp's application context.
 */
package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

class DeviceFreeRateListener
	implements View.OnClickListener
{
	final DeviceFreeApp app;
	
	DeviceFreeRateListener(DeviceFreeApp app)
	{
		this.app = app;
	}
	
	@Override
	public void onClick(View v)
	{	
		AppActions.openPlayStore(app.getApplicationContext(), app.getPackageName());
	}
}

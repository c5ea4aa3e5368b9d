/*
 * Opens the store page for the host app's own package when the left rate button is tapped, using
 * the application context.
 */
package com.lanvitec.ads;

import android.view.View;

class RateLeftListener implements View.OnClickListener {
	final FreeAppsActivity activity;
	
	RateLeftListener(FreeAppsActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		AppActions.openPlayStore(activity.getApplicationContext(), activity.getPackageName());
	}

}

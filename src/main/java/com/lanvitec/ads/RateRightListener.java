/*
 * Opens the store page for the host app's own package, exactly as RateLeftListener does, for the
 * right rate button.
 */
package com.lanvitec.ads;

import android.view.View;

class RateRightListener implements View.OnClickListener {
	final FreeAppsActivity activity;
	
	RateRightListener(FreeAppsActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		AppActions.openPlayStore(activity.getApplicationContext(), activity.getPackageName());
	}

}

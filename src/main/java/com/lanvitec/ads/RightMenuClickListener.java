/*
 * Opens the store page or a redirect page for a tapped side-menu app.
 */
package com.lanvitec.ads;

import android.os.Build;
import android.view.View;

import com.ssa.lib.model.AppItem;

class RightMenuClickListener implements View.OnClickListener {
	final RightMenuAppAdapter adapter;
	final AppItem app;
	
	RightMenuClickListener(RightMenuAppAdapter ad, AppItem app){
		adapter = ad;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		// Above API level KITKAT_WATCH the store page opens even when a redirect URL exists; only
		// older devices load the redirect. Unlike the grid listener, an exception here falls back
		// to opening the store page.
		if(app.getRedirectUrl() != null && app.getRedirectUrl().length() > 0){
			try {
				if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.KITKAT_WATCH){
					AppActions.openPlayStore(adapter.context,app.getPackageName());
				}
				else
				AppActions.openRedirectPage(adapter.context,app.getRedirectUrl());
			} catch (Exception e) {
				e.printStackTrace();
				AppActions.openPlayStore(adapter.context,app.getPackageName());
			}
		}
		else{
			AppActions.openPlayStore(adapter.context,app.getPackageName());
		}
	}

}

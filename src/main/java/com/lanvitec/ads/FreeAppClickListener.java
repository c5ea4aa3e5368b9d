/*
 * Opens either the store page or a redirect page for one app when its grid cell is tapped.
 */
package com.lanvitec.ads;

import android.os.Build;
import android.view.View;

import com.ssa.lib.model.AppItem;

class FreeAppClickListener implements View.OnClickListener {
	final FreeAppAdapter adapter;
	final AppItem app;
	
	FreeAppClickListener(FreeAppAdapter ad, AppItem app){
		adapter = ad;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		// With a non-empty redirect URL, devices above API level KITKAT_WATCH still get the store
		// page, and only older ones load the redirect. An exception on this path is printed and
		// nothing opens. A null or empty redirect URL goes straight to the store page.
		if(app.getRedirectUrl() != null && app.getRedirectUrl().length() > 0){
			try {
				if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.KITKAT_WATCH){
					AppActions.openPlayStore(adapter.context,app.getPackageName());
				}
				else
				AppActions.openRedirectPage(adapter.context,app.getRedirectUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			AppActions.openPlayStore(adapter.context,app.getPackageName());
		}
	}

}

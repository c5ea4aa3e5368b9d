/*
 * Shows the version-log dialog once for the current version: it marks the version as seen, then
 * builds an untitled dialog whose later button closes it and whose rate button opens the store
 * before closing it.
 */
package com.weather.v360.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ssa.lib.PrefsManager;

import weather.live.v360.R;

final class VersionLogDialogTask
	implements Runnable
{
	final PrefsManager prefs;
	final int currentVersion;
	final Context context;
	
	VersionLogDialogTask(PrefsManager prefs, int currentVersion, Context context)
	{
		this.prefs = prefs;
		this.currentVersion = currentVersion;
		this.context = context;
	}
	
	@Override
	public void run()
	{
		// The version is marked before the dialog is shown, so the dialog is not offered again for
		// this version even if it is closed without pressing a button.
		prefs.putBoolean(VersionLogHelper.versionLogPrefix + currentVersion, true);
		final Dialog dialog = new Dialog(context,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.version_log);

		dialog.findViewById(R.id.btn_dialog_rate_later).setOnClickListener(
			new VersionLogLaterListener(this,dialog));

		dialog.findViewById(R.id.btn_dialog_rate_rate).setOnClickListener(
			new VersionLogRateListener(this,dialog));
		
		dialog.show();
	}

}

/*
 * Handles the version-log dialog's rate button: opens the store page of the task context's own
 * package, then dismisses the dialog.
 */
package com.weather.v360.ui;

import android.app.Dialog;
import android.view.View;

import com.lanvitec.ads.AppActions;

class VersionLogRateListener
	implements View.OnClickListener
{
	final VersionLogDialogTask owner;
	final Dialog dialog;
	
	VersionLogRateListener(VersionLogDialogTask owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		AppActions.openPlayStore(owner.context, owner.context.getPackageName());
		dialog.dismiss();
	}

}

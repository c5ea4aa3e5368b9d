/*
 * Closes the version-log dialog when its later button is pressed; the seen flag is already set, so
 * the dialog is not scheduled again for this version.
 */
package com.weather.v360.ui;

import android.app.Dialog;
import android.view.View;

class VersionLogLaterListener
	implements View.OnClickListener
{
	final VersionLogDialogTask owner;
	final Dialog dialog;
	
	VersionLogLaterListener(VersionLogDialogTask owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}

}

/*
 * Dialog button handler held by the add-city screen; its onClick takes no action, so pressing the
 * button changes none of the activity's state.
 */
package com.weather.v360.ui;

import android.content.DialogInterface;

class CancelDialogClickListener
	implements DialogInterface.OnClickListener
{
	final ActivityAddCity activity;
	
	CancelDialogClickListener(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		
	}

}

/*
 * When the dialog's confirm button is pressed, starts location detection for the add-city screen,
 * passing the application context.
 */
package com.weather.v360.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener
	implements DialogInterface.OnClickListener
{
	final ActivityAddCity activity;
	
	ConfirmDialogClickListener(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dInterface, int i)
	{
		activity.detectLocation(activity.getApplicationContext());

	}

}

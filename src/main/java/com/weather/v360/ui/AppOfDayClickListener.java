/*
 * Opens the store page of the fragment's current app of the day, the item that loadAppOfDay picked
 * at random.
 */
package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

class AppOfDayClickListener
	implements View.OnClickListener
{
	final RightMenuFragment fragment;
	
	AppOfDayClickListener(RightMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		AppActions.openPlayStore(fragment.getActivity(), fragment.appOfDay.getPackageName());
	}
}

package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

/**
 * When the right menu's store button is pressed, opens the library activity of AppActions from the
 * fragment's activity.
 */
class RightMenuStoreClickListener 
	implements View.OnClickListener
{
	final RightMenuFragment fragment;
	
	RightMenuStoreClickListener(RightMenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		AppActions.openLibraryActivity(fragment.getActivity());
	}
	
}

package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

/**
 * When the right menu's share button is pressed, starts the app-sharing action of AppActions from
 * the fragment's activity.
 */
class RightMenuShareClickListener
	implements View.OnClickListener
{
	final RightMenuFragment fragment;
	
	RightMenuShareClickListener(RightMenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		AppActions.shareApp(fragment.getActivity());
	}
}

package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

/**
 * When the right menu's rate button is pressed, opens the store page of this app, named by the
 * host activity's package.
 */
class RightMenuRateClickListener
	implements View.OnClickListener
{
	final RightMenuFragment fragment;
	
	RightMenuRateClickListener(RightMenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		AppActions.openPlayStore(fragment.getActivity(), fragment.getActivity().getApplicationInfo().packageName);
	}
	
}

package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

/**
 * When the right menu's about button is pressed, opens the about dialog through AppActions, hosted
 * by the fragment's activity.
 */
class RightMenuAboutClickListener
	implements View.OnClickListener
{
	final RightMenuFragment fragment;
	
	RightMenuAboutClickListener(RightMenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		AppActions.showAboutDialog(fragment.getActivity(), "");
	}
	
}

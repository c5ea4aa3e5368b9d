package com.weather.v360.ui;

import android.view.View;

import com.lanvitec.ads.AppActions;

/**
 * When the right menu's feedback button is pressed, starts the feedback flow of AppActions from
 * the fragment's activity.
 */
class RightMenuFeedbackClickListener
	implements View.OnClickListener
{
	final RightMenuFragment fragment;
	
	RightMenuFeedbackClickListener(RightMenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		AppActions.sendFeedback(fragment.getActivity(), "");
	}
	
}

package com.weather.v360.ui;

import android.view.View;

/**
 * Click handler wired to the right menu's gift button; its onClick performs no action.
 */
class RightMenuGiftClickListener
	implements View.OnClickListener
{
	final RightMenuFragment fragment;

	RightMenuGiftClickListener(RightMenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
	}

}

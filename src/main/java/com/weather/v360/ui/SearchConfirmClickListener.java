/*
 * Checks the add-city search text when the search button is pressed: text longer than three
 * characters only closes the soft keyboard, and anything shorter shows a long toast asking for a
 * location.
 */
package com.weather.v360.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.weather.v360.utils.Logger;

import weather.live.v360.R;

class SearchConfirmClickListener
	implements View.OnClickListener
{
	final ActivityAddCity activity;
	
	SearchConfirmClickListener(ActivityAddCity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		try{

			String searchString = activity.cityInput.getText().toString();
			// "Rome" (4 characters) passes, while "Rio" (3 characters) gets the toast.
			if(searchString.length()>3 && !TextUtils.isEmpty(searchString)){
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.cityInput.getWindowToken(), 0);

			}
			else{
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.insert_location),
						Toast.LENGTH_LONG).show();
			}
		}catch (Exception e) {
			// Any exception is only logged by its message, and the click then ends quietly.
			Logger.debug(e.getMessage());
		}
	}

}

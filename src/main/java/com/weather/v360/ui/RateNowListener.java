/*
 * Records that the user chose to rate, which stops showRateDialog from scheduling the prompt, then
 * opens the store page for this app's package and closes the dialog.
 */
package com.weather.v360.ui;

import android.app.Dialog;
import android.view.View;

import com.lanvitec.ads.AppActions;

class RateNowListener implements View.OnClickListener {
    
final RateDialogRunnable parent;
final Dialog dialog;

RateNowListener(RateDialogRunnable parent, Dialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
}
    
@Override
    public void onClick(View v) {
        // The flags are written first, so they stay set even if opening the store fails.
        parent.prefs.putBoolean(RateDialogHelper.KEY_ASK_RATE, false);
        parent.prefs.putBoolean(RateDialogHelper.KEY_RATED, true);
        
        AppActions.openPlayStore(parent.context, parent.context.getPackageName());
        dialog.dismiss();        
    }   

}

/*
 * Closes the rate dialog without changing the stored flags, so showRateDialog may schedule it
 * again on a later launch.
 */
package com.weather.v360.ui;

import android.app.Dialog;
import android.view.View;

class RateLaterListener implements View.OnClickListener {

    final RateDialogRunnable parent;
    final Dialog dialog;
    
RateLaterListener(RateDialogRunnable parent, Dialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
}

@Override
            public void onClick(View v) {
                dialog.dismiss();
    }
    
}

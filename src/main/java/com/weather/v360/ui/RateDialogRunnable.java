/*
 * Builds and shows the rate dialog when the handler runs it, wiring the later and rate buttons to
 * listeners. Those listeners receive this runnable to reach its context and prefs.
 */
package com.weather.v360.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ssa.lib.PrefsManager;

import weather.live.v360.R;

final class RateDialogRunnable implements Runnable {
    final Context context;
    final PrefsManager prefs;
    final String message;
    
RateDialogRunnable(Context context, PrefsManager prefs, String message) {
    this.context = context;
    this.prefs = prefs;
    this.message = message;
}
    
/**
 * Runs on the handler's thread, so the handler given to showRateDialog must belong to the main
 * thread. A null message keeps the text from the device_rate layout, and any failure is printed
 * rather than thrown.
 */
@Override
    public void run() {
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.device_rate);
            
            dialog.findViewById(R.id.btn_dialog_rate_later).setOnClickListener(new RateLaterListener(this, dialog));
            
            dialog.findViewById(R.id.btn_dialog_rate_rate).setOnClickListener(new RateNowListener(this, dialog));
            
            if (message != null)
                ((TextView) dialog.findViewById(R.id.tv_dialog_rate_smg)).setText(message);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }        
    }
}

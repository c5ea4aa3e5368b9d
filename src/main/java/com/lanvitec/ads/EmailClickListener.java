/*
 * Click handler that closes its dialog, then opens the feedback email chooser to the stored
 * address through AppActions.appContext, which showAboutDialog sets beforehand.
 */
package com.lanvitec.ads;

import android.app.Dialog;
import android.view.View;

final class EmailClickListener implements View.OnClickListener {

    final Dialog dialog;
    final String email;
    EmailClickListener(Dialog dialog,String e){
        this.dialog = dialog;
        this.email = e;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppActions.sendFeedback(AppActions.appContext, email);
    }
}

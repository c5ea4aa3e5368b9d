/*
 * Click handler that only dismisses the dialog it was built with; showAboutDialog uses it for the
 * OK button.
 */
package com.lanvitec.ads;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final Dialog dialog;
    DismissClickListener(Dialog d){
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

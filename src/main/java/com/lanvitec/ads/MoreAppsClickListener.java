/*
 * Click handler that opens the app catalog screen through AppActions.appContext, then dismisses
 * its dialog.
 */
package com.lanvitec.ads;

import android.app.Dialog;
import android.view.View;

final class MoreAppsClickListener implements View.OnClickListener {
    final Dialog dialog;
    MoreAppsClickListener(Dialog d){
        this.dialog = d;
    }
    @Override
    public void onClick(View v) {
        AppActions.openLibraryActivity(AppActions.appContext);
        dialog.dismiss();
    }
}

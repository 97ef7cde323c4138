/*
 * Cancel button of the sleep timer dialog, which closes the dialog without setting any time.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;

class SleepTimeCancelListener implements View.OnClickListener {

    final SleepTimeDialog sleepDialog;

    SleepTimeCancelListener(SleepTimeDialog sleepDialog) {
        this.sleepDialog = sleepDialog;
    }

    @Override
    public void onClick(View v) {
        // dialog is assigned in onCreateDialog, so the click can only come after that.
        sleepDialog.dialog.dismiss();
    }

}

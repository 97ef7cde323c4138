/*
 * OK button of the sleep timer dialog: turns the typed whole minutes into milliseconds, hands them
 * to the host and closes the dialog. Bad input keeps the dialog open.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class SleepTimeOkListener implements View.OnClickListener {

    final TextView errorView;
    final SleepTimeDialog sleepDialog;
    final EditText timeInput;

    SleepTimeOkListener(SleepTimeDialog sleepDialog, EditText timeInput, TextView errorView) {
        this.sleepDialog = sleepDialog;
        this.timeInput = timeInput;
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {

        // An empty field never reaches parsing; it only shows the error label.
        if (timeInput.getText().toString().length() > 0) {

            try {
                // Long.valueOf throws NumberFormatException for anything that is not an optional
                // sign followed by digits, such as "1.5" or "abc".
                long minutes= Long.valueOf(timeInput.getText().toString());
                // Minutes to milliseconds, e.g. 15 → 15 × 60 × 1000 = 900000.
                long time= minutes*60*1000;
                sleepDialog.listener.setSleepTime(time);
                // Dismissed only after the host has accepted the time, so a failed parse leaves
                // the popup open for another try.
                sleepDialog.dialog.dismiss();
            } catch (NumberFormatException e) {
                Toast.makeText(sleepDialog.getActivity(),"Enter time in right format",Toast.LENGTH_LONG).show();
            }
        } else {
            // The error label stays visible after this, even if a later attempt succeeds.
            errorView.setVisibility(View.VISIBLE);
        }
    }

}

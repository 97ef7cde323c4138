/*
 * Dismisses the CycleModeDialog's stored Dialog, leaving SongLibrary.repeatMode exactly as it was
 * when cancel is pressed.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;

class CancelCycleModeListener implements View.OnClickListener {
    final CycleModeDialog cycleDialog;

    CancelCycleModeListener(CycleModeDialog cycleDialog) {
        this.cycleDialog = cycleDialog;
    }

    @Override
    public void onClick(View v) {
        cycleDialog.dialog.dismiss();
    }
}

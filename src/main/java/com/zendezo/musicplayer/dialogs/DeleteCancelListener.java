/*
 * Dismisses the delete confirmation dialog without touching any file, serving as its negative
 * button.
 */
package com.zendezo.musicplayer.dialogs;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final SongOptionsClickListener optionsListener;

    DeleteCancelListener(SongOptionsClickListener optionsListener) {
        this.optionsListener= optionsListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() closes the dialog through the cancel path, so any cancel listener on the dialog
        // also runs.
        dialog.cancel();
    }
}

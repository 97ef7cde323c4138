/*
 * Positive button of the delete confirmation: removes the chosen song's file from storage, then
 * closes the dialog.
 */
package com.zendezo.musicplayer.dialogs;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final SongOptionsClickListener optionsListener;
    final File file;

    DeleteConfirmListener(SongOptionsClickListener optionsListener, File file) {
        this.optionsListener= optionsListener;
        // The file is fixed when the confirmation is built, so it names the song shown at that
        // time.
        this.file= file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        file.delete();
        dialog.cancel();
    }
}

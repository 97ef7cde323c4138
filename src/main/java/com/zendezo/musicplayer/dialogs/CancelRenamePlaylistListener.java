/*
 * Dismisses the RenamePlaylistDialog's stored Dialog without writing anything, so the playlist
 * keeps its current name.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;

class CancelRenamePlaylistListener implements View.OnClickListener {
    final RenamePlaylistDialog dialog;

    CancelRenamePlaylistListener(RenamePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}

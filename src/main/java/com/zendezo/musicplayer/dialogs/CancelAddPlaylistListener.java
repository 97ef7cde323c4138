/*
 * Closes the add-playlist dialog without creating anything by dismissing the Dialog stored in
 * AddPlaylistDialog.dialog.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;

class CancelAddPlaylistListener implements View.OnClickListener {
    final AddPlaylistDialog dialog;

    CancelAddPlaylistListener(AddPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}

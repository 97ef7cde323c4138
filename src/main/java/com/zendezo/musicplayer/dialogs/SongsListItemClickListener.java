/*
 * Row tap handler for the song list popup: reports the tapped position to the host, then closes
 * the popup.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;
import android.widget.AdapterView;

class SongsListItemClickListener implements AdapterView.OnItemClickListener {

    final SongsListDialog songsDialog;

    SongsListItemClickListener(SongsListDialog songsDialog) {
        this.songsDialog= songsDialog;
    }

    @Override
    public void onItemClick(final AdapterView parent, View view, final int position, long id) {
        // The position indexes the loaded songs, since the rows were built in the same order.
        songsDialog.listener.onPositionSelected(position);
        songsDialog.dialog.dismiss();
    }
}

/*
 * Handles the rename button. A non-empty name is written to the dialog's playlist through
 * updatePlaylistName, the host activity is notified via PlaylistsChangeListener, and the dialog
 * closes. An empty field instead shows the error text and keeps the dialog open for another try.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class RenamePlaylistClickListener implements View.OnClickListener {
    final RenamePlaylistDialog dialog;
    final EditText nameEditText;
    final TextView errorTextView;

    RenamePlaylistClickListener(RenamePlaylistDialog dialog, EditText nameEditText, TextView errorTextView) {
        this.dialog = dialog;
        this.nameEditText = nameEditText;
        this.errorTextView = errorTextView;
    }

    @Override
    public void onClick(View v) {
        String playlistName = nameEditText.getText().toString();
        if(playlistName.length() > 0){

            // Relies on setPlaylist having been called on the dialog, since its playlist id
            // selects the row to update.
            dialog.updatePlaylistName(playlistName, dialog.playlist.getId());

            dialog.changeListener = (PlaylistsChangeListener) dialog.getActivity();
            dialog.changeListener.onPlaylistsChanged();//execute code defined on the host activity

            //dismiss dialog
            dialog.dialog.dismiss();
        }else{
            errorTextView.setVisibility(View.VISIBLE);
        }
    }
}

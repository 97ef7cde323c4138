/*
 * Handles the add button of AddPlaylistDialog. A non-empty name creates the playlist, notifies the
 * host activity through PlaylistsChangeListener and closes the dialog. An empty name only reveals
 * the error text and leaves the dialog open.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class AddPlaylistClickListener implements View.OnClickListener {
    final AddPlaylistDialog dialog;
    final EditText nameEditText;
    final TextView errorTextView;

    AddPlaylistClickListener(AddPlaylistDialog dialog, EditText nameEditText, TextView errorTextView) {
        this.dialog = dialog;
        this.nameEditText = nameEditText;
        this.errorTextView = errorTextView;
    }

    @Override
    public void onClick(View v) {
        String playlistName = nameEditText.getText().toString();
        // Only the length is checked, so a name made only of spaces passes.
        if(playlistName.length() > 0){

            dialog.createPlaylist(playlistName);

            // The cast needs the host activity to implement PlaylistsChangeListener, and it runs
            // only after the playlist row has already been inserted above.
            dialog.changeListener = (PlaylistsChangeListener) dialog.getActivity();
            dialog.changeListener.onPlaylistsChanged();//execute code defined on the host activity

            //dismiss dialog
            dialog.dialog.dismiss();

        }else{
            errorTextView.setVisibility(View.VISIBLE);
        }
    }
}

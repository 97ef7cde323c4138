/*
 * Maps taps in PlaylistOptionsDialog's two-item list to actions on that dialog's playlist:
 * position 0 renames and position 1 deletes, matching the order of the options array. A failed
 * action shows a long toast, and the options dialog is dismissed after every tap.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PlaylistOptionClickListener implements AdapterView.OnItemClickListener {
    final PlaylistOptionsDialog optionsDialog;

    PlaylistOptionClickListener(PlaylistOptionsDialog optionsDialog) {
        this.optionsDialog = optionsDialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        if(position == 0){//rename
            if(!optionsDialog.renamePlaylist(optionsDialog.playlist.getId())){
                Toast.makeText(optionsDialog.getActivity(), "Unable to rename playlist",
                        Toast.LENGTH_LONG).show();
            }
        }else if(position == 1){//delete
            // The playlist id comes from the Playlist handed to the options dialog through
            // setPlaylist.
            if(!optionsDialog.deletePlaylist(optionsDialog.playlist.getId())){
                Toast.makeText(optionsDialog.getActivity(), "Unable to delete playlist",
                        Toast.LENGTH_LONG).show();
            }
        }
        optionsDialog.dialog.dismiss();
    }
}

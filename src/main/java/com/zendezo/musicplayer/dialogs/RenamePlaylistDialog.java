/*
 * Shows a title-less dialog asking for a new name for the Playlist passed in with setPlaylist, as
 * opened from PlaylistOptionsDialog. onCreateView wires the rename button to
 * RenamePlaylistClickListener and the cancel button to CancelRenamePlaylistListener. Both close
 * the Dialog kept in the dialog field from onCreateDialog. The actual write is done by
 * updatePlaylistName.
 */
package com.zendezo.musicplayer.dialogs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.models.Playlist;

public class RenamePlaylistDialog extends DialogFragment {

    Dialog dialog;
    PlaylistsChangeListener changeListener;//to notify the host activity of the changes made by the dialog box
    Playlist playlist;

    /**
     * Updates only the NAME column of the row whose _id equals playlistId; for example, id 7 binds
     * "7" into "_id =? ". Observers of the media root are then notified so that playlist views can
     * reload.
     */
    void updatePlaylistName(String newPlaylistName, long playlistId){

        ContentValues cValues = new ContentValues();
        cValues.put(MediaStore.Audio.Playlists.NAME, newPlaylistName);
        ContentResolver cResolver = getActivity().getContentResolver();
        String where = MediaStore.Audio.Playlists._ID + " =? ";
        cResolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cValues, where,
                new String[]{String.valueOf(playlistId)});
        cResolver.notifyChange(Uri.parse("content://media"), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.fragment_rename_playlist_dialog, container,
                false);

        // This code does not pre-fill the field with the current playlist name.
        EditText nameEditText = (EditText) dialogView.findViewById(R.id.playList_rename_edittext);
        final TextView errorTextView = (TextView) dialogView.findViewById(R.id.playlist_rename_error);

        Button renamePlaylistButton = (Button) dialogView.findViewById(R.id.rename_playlist_dialog_button);
        Button cancelPlaylistDialogButton = (Button) dialogView
                .findViewById(R.id.cancel_playlistrename_dialog_button);
        cancelPlaylistDialogButton.setOnClickListener(new CancelRenamePlaylistListener(this));
        renamePlaylistButton.setOnClickListener(new RenamePlaylistClickListener(this,nameEditText,
                errorTextView));
        return dialogView;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    //override onCreateDialog to remove dialog title
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        dialog = super.onCreateDialog(bundle);
        // The title feature is requested on the new Dialog before any content is set, as window
        // features require.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

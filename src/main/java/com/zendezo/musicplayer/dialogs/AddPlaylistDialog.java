/*
 * Presents a title-less dialog that asks for a playlist name and inserts a new playlist row into
 * the external media store. The Dialog created in onCreateDialog is stored in the package-visible
 * dialog field, which the add and cancel listeners later dismiss. onCreateView wires the two
 * buttons to AddPlaylistClickListener and CancelAddPlaylistListener. The add listener calls
 * createPlaylist and then notifies the host through changeListener.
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

public class AddPlaylistDialog extends DialogFragment {

    Dialog dialog;
    PlaylistsChangeListener changeListener;//to notify the host activity of the changes made by the dialog box

    /**
     * Inserts one row holding the name, with the current time as both the added and the modified
     * date, then notifies observers of the media root so that open playlist views can reload.
     */
    void createPlaylist(String playlistName){

        ContentValues cValues = new ContentValues();
        cValues.put(MediaStore.Audio.Playlists.NAME, playlistName);
        // The media store keeps these dates in seconds.
        cValues.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
        // Integer division truncates, so 5999 ms gives 5 seconds; the clock is read separately for
        // each column, so the two values can differ by one.
        cValues.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        ContentResolver cResolver = getActivity().getContentResolver();
        cResolver.insert(MediaStore.Audio.Playlists.getContentUri("external"), cValues);
        cResolver.notifyChange(Uri.parse("content://media"), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with attachToRoot false leaves adding the view to the parent up to the
        // DialogFragment.
        View dialogView = inflater.inflate(R.layout.fragment_add_playlist_dialog, container, false);

        EditText nameEditText = (EditText) dialogView.findViewById(R.id.playList_name_edittext);
        final TextView errorTextView = (TextView) dialogView.findViewById(R.id.playlist_name_error);

        Button addPlaylistButton = (Button) dialogView.findViewById(R.id.add_playlist_dialog_button);
        Button cancelPlaylistDialogButton = (Button) dialogView
                .findViewById(R.id.cancel_playlist_dialog_button);
        cancelPlaylistDialogButton.setOnClickListener(new CancelAddPlaylistListener(this));
        // Both listeners keep this fragment so they can reach its dialog field and createPlaylist.
        addPlaylistButton.setOnClickListener(new AddPlaylistClickListener(this,nameEditText, errorTextView));
        return dialogView;
    }

    //override onCreateDialog to remove dialog title
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        dialog = super.onCreateDialog(bundle);
        // A window feature must be requested before content is set, so the title is removed here
        // on the newly created Dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

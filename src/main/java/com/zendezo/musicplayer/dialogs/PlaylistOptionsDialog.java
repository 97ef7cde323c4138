/*
 * Offers Rename and Delete for one Playlist, which is supplied through setPlaylist before the
 * dialog is shown, in a title-less list dialog. PlaylistOptionClickListener calls renamePlaylist
 * or deletePlaylist according to list position, then dismisses through the dialog field set in
 * onCreateDialog. Rename passes the same Playlist on to a new RenamePlaylistDialog, while delete
 * removes the row directly and notifies the host activity.
 */
package com.zendezo.musicplayer.dialogs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.models.Playlist;

public class PlaylistOptionsDialog extends DialogFragment {

    Dialog dialog;
    Playlist playlist;
    ListView list;
    ArrayAdapter adapter;
    PlaylistsChangeListener changeListener;//to notify the host activity of the changes made by the dialog box

    /**
     * Deletes the playlist row whose _ID matches, then notifies the host activity, which must
     * implement PlaylistsChangeListener. Returns false when no row was deleted.
     */
    boolean deletePlaylist(long playlistId){

        ContentResolver playlistResolver = getActivity().getContentResolver();
        String where = MediaStore.Audio.Playlists._ID + " =? ";
        String[] selectionArgs = {String.valueOf(playlistId)};
        // The id is bound as a selection argument; for example, id 42 binds "42" into "_id =? ",
        // so only the row with that id matches.
        int deleted = playlistResolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, selectionArgs);
        changeListener = (PlaylistsChangeListener) getActivity();
        // The host is notified even when no row was deleted.
        changeListener.onPlaylistsChanged();//execute code defined on the host activity
        return deleted > 0;
    }

    /**
     * Returns true as soon as the rename dialog has been shown. The rename itself runs later, in
     * RenamePlaylistDialog, when its button is pressed, so any result from there is not reported
     * back here.
     */
    boolean renamePlaylist(long playlistId){

        RenamePlaylistDialog renameDialog = new RenamePlaylistDialog();
        renameDialog.setPlaylist(playlist);
        renameDialog.show(getActivity().getSupportFragmentManager(), "Rename Playlist Dialog");

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.fragment_playlist_options_dialog, container,
                false);
        list = (ListView) dialogView.findViewById(R.id.playlist_options_listView);
        // PlaylistOptionClickListener relies on this order: index 0 renames and index 1 deletes.
        String[] options = {"Rename", "Delete"};
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                options);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new PlaylistOptionClickListener(this));

        return dialogView;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        dialog = super.onCreateDialog(bundle);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

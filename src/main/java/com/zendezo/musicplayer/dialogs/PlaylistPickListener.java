/*
 * Adds the picker dialog's song to the tapped playlist. It counts that playlist's current members
 * and passes the count to addTrackToPlaylist so the new member is placed after them, then notifies
 * the host activity and dismisses the picker.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.zendezo.musicplayer.models.Playlist;

class PlaylistPickListener implements AdapterView.OnItemClickListener {
    final PlaylistPickerDialog dialog;

    PlaylistPickListener(PlaylistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The position indexes playlists directly, which works because playlistNames is filled
        // from playlists in the same order.
        Playlist chosenPlaylist = dialog.playlists.get(position);
        int totalTracks = dialog.countTracks(chosenPlaylist.getId());
        dialog.addTrackToPlaylist(totalTracks, chosenPlaylist.getId());

        dialog.changeListener = (PlaylistsChangeListener) dialog.getActivity();
        dialog.changeListener.onPlaylistsChanged();//execute code defined on the host activity
        dialog.dialog.dismiss();
    }
}

/*
 * Handles a tap on a playlist row. It stores playlist mode and the playlist's name and id in
 * SongLibrary's static fields, then tells the host activity through onPlaylistSelected. The fields
 * are set first so the listener can read them.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.AdapterView;

import com.zendezo.musicplayer.models.Playlist;

class PlaylistClickListener implements AdapterView.OnItemClickListener {

    final PlaylistsFragment fragment;

    PlaylistClickListener(PlaylistsFragment pf) {
        fragment = pf;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Set the playlist name and load songs in it.
        SongLibrary.listType = "playlist";
        SongLibrary.sourceTitle = ((Playlist) PlaylistsFragment.playlists.get(index)).getName();
        SongLibrary.playlistId = ((Playlist) PlaylistsFragment.playlists.get(index)).getId();
        fragment.playlistListener.onPlaylistSelected();
    }
}

/*
 * Host-activity callback that the playlist dialogs invoke after they change playlists.
 */
package com.zendezo.musicplayer.dialogs;

public interface PlaylistsChangeListener {
    void onPlaylistsChanged();
}

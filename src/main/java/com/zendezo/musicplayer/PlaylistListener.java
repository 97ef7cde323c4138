/*
 * Callback telling the host activity that a playlist was chosen from the list.
 */
package com.zendezo.musicplayer;

public interface PlaylistListener {
    void onPlaylistSelected();
}

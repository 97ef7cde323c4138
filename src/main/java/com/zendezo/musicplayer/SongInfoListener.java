/*
 * Callback a screen implements to redraw the current song's title and duration.
 */
package com.zendezo.musicplayer;

public interface SongInfoListener {
    void updateSongInfo();
}

package com.zendezo.musicplayer;

/**
 * Implementers redraw text for the service's current song.
 */
public interface SongTitleListener {
    void updateSongTitle();
}

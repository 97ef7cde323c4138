package com.zendezo.musicplayer;

/**
 * Implementers redraw the artist of the service's current song.
 */
public interface SongArtistListener {
    void updateSongArtist();
}

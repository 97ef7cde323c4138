/*
 * Callback a screen implements to reload the current song's album art.
 */
package com.zendezo.musicplayer;

public interface AlbumArtListener {
    void updateAlbumArt();
}

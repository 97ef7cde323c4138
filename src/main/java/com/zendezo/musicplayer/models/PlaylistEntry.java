package com.zendezo.musicplayer.models;

/**
 * One member of a playlist: the playlist's name and the audio id of the song.
 */
public class PlaylistEntry {

    private final String playlistName;
    private final long songId;

    public PlaylistEntry(String playlistName, long songId) {
        this.playlistName = playlistName;
        this.songId = songId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public long getSongId() {
        return songId;
    }
}

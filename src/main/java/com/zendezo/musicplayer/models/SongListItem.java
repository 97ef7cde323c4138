package com.zendezo.musicplayer.models;

/**
 * A row of the player screen's songs list; the playing song is highlighted.
 */
public class SongListItem {

    private final String title;
    private final boolean highlighted;
    private final long songId;

    public SongListItem(String title, boolean highlighted, long songId) {
        this.title = title;
        this.highlighted = highlighted;
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}

/*
 * Immutable: the id, the name and both counts are final and set once by the constructor, so a
 * changed MediaStore row needs a new Artist.
 */
package com.zendezo.musicplayer.models;

/**
 * One row of the Artists tab, as MediaStore counts it.
 */
public class Artist {

    private final long id;
    private final String name;
    private final int albumCount;
    private final int songCount;

    public Artist(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSongCount() {
        return songCount;
    }
}

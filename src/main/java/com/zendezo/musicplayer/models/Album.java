package com.zendezo.musicplayer.models;

import android.graphics.Bitmap;

/**
 * One row of the Albums tab: MediaStore's album with its decoded art, which may be null.
 */
public class Album {

    private final long id;
    private final String name;
    private final String artist;
    private final Bitmap art;
    private final long songCount;

    public Album(long id, String name, String artist, Bitmap art, long songCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.art = art;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Bitmap getArt() {
        return art;
    }

    public long getSongCount() {
        return songCount;
    }
}

/*
 * A mutable bean. The twelve-argument constructor fills the fields read from a cursor row, and the
 * no-argument constructor with the setters serves field-by-field copies. year, track and size are
 * never set by either constructor, so they stay 0 unless their setters are called.
 */
package com.zendezo.musicplayer.models;

/**
 * One audio file of the library, as SongLibrary reads it from MediaStore. MusicService copies a
 * selected song into its currentSong field by field.
 */
public class Song {

    private long id;
    private String title;
    private String artist;
    private long artistId;
    /**
     * Callers cast this to int for a seek bar's max, so a value above Integer.MAX_VALUE would wrap
     * to a negative number.
     */
    private long duration;
    /**
     * Both screens append this to the album-art content URI to find the art; a Song built empty
     * has 0 here.
     */
    private long albumId;
    private String album;
    private long dateAdded;
    private String mimeType;
    private boolean playable;
    private boolean highlighted;
    private String path;
    private int year;
    private int track;
    private long size;

    /**
     * Leaves the strings null, the numbers 0 and the booleans false until setters fill them.
     */
    public Song() {
    }

    public Song(long id, String title, String artist, long artistId, long duration, long albumId, String album,
                long dateAdded, String mimeType, boolean playable, boolean highlighted, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.artistId = artistId;
        this.duration = duration;
        this.albumId = albumId;
        this.album = album;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.playable = playable;
        this.highlighted = highlighted;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}

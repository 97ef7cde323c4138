/*
 * Callback that a host activity implements so ArtistsFragment can report that an artist was
 * tapped.
 */
package com.zendezo.musicplayer;

public interface ArtistClickedListener
{

    public abstract void onArtistClicked();
}

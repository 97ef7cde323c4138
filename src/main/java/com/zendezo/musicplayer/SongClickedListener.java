/*
 * Callback that the host activity implements to receive a tapped position together with the filter
 * values that built the list.
 */
package com.zendezo.musicplayer;

public interface SongClickedListener
{

    public abstract void onSongClicked(int position, String listType, long playlistId, long artistId, long albumId, String searchText);
}

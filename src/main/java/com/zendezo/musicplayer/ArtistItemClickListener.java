/*
 * Responds to a tap in the artist list by pointing SongLibrary's static filter at that artist's
 * songs, then notifying the host activity through ArtistClickedListener.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.AdapterView;

import com.zendezo.musicplayer.models.Artist;

class ArtistItemClickListener implements android.widget.AdapterView.OnItemClickListener
    {
        final ArtistsFragment artistsFragment;

        ArtistItemClickListener(ArtistsFragment fragment)
        {
            artistsFragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id)
        {
            SongLibrary.listType = "artist";
            // The position indexes the static ArtistsFragment.artists list, which is the same list
            // the adapter displays.
            SongLibrary.artistId = ((Artist)ArtistsFragment.artists.get(position)).getId();
            artistsFragment.artistClickListener.onArtistClicked();
        }
    }

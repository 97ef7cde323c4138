/*
 * Handles a tap in the songs list. It makes the service select and prepare the song at that
 * position, then reports the tap to the host activity along with the filter that produced the
 * list.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.AdapterView;

class SongsItemClickListener implements android.widget.AdapterView.OnItemClickListener
    {
        final SongsFragment songsFragment;

        SongsItemClickListener(SongsFragment fragment)
        {
            songsFragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id)
        {
            // musicService is set only once the service connection completes, and the position
            // must index the service's queue in list order.
            songsFragment.musicService.selectSong(position);
            songsFragment.musicService.prepareCurrentSong();
            if(songsFragment.songClickListener != null)
            {
                // Each branch passes through only the id or search text that its listType filters
                // by. The other arguments get the fixed 99999L and "zzzzzzzzzzzzz" values. An
                // unrecognised listType reports nothing.
                if(SongLibrary.listType.equals("all"))
                    songsFragment.songClickListener.onSongClicked(position, SongLibrary.listType, 99999L, 99999L, 99999L, "zzzzzzzzzzzzz");
                else
                if(SongLibrary.listType.equals("recent"))
                    songsFragment.songClickListener.onSongClicked(position, SongLibrary.listType, 99999L, 99999L, 99999L, "zzzzzzzzzzzzz");
                else
                if(SongLibrary.listType.equals("album"))
                    songsFragment.songClickListener.onSongClicked(position, SongLibrary.listType, 99999L, 99999L, SongLibrary.albumId, "zzzzzzzzzzzzz");
                else
                if(SongLibrary.listType.equals("artist"))
                    songsFragment.songClickListener.onSongClicked(position, SongLibrary.listType, 99999L, SongLibrary.artistId, 99999L, "zzzzzzzzzzzzz");
                else
                if(SongLibrary.listType.equals("playlist"))
                    songsFragment.songClickListener.onSongClicked(position, SongLibrary.listType, SongLibrary.playlistId, 99999L, 99999L, "zzzzzzzzzzzzz");
                else
                if(SongLibrary.listType.equals("search"))
                    songsFragment.songClickListener.onSongClicked(position, SongLibrary.listType, 99999L, 99999L, 99999L, SongLibrary.searchText);
            }
        }
    }

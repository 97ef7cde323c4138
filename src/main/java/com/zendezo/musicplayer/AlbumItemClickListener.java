/*
 * Responds to a tap in the album list by switching SongLibrary's shared filter to that album, then
 * asking the fragment's refresh listener to redraw. The tapped position must index
 * AlbumsFragment.albumList in the order the adapter shows it.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.AdapterView;

import com.zendezo.musicplayer.models.Album;

class AlbumItemClickListener implements android.widget.AdapterView.OnItemClickListener
    {
        final AlbumsFragment albumsFragment;

        AlbumItemClickListener(AlbumsFragment fragment)
        {
            albumsFragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id)
        {
            SongLibrary.listType = "album";
            SongLibrary.albumId = ((Album)AlbumsFragment.albumList.get(position)).getId();
            albumsFragment.albumClickListener.refresh();
        }
    }

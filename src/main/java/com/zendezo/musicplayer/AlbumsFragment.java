/*
 * Shows the device's albums from MediaStore in a ListView, each with a title, artist, song count
 * and cover bitmap. Albums are read into the static albumList only while that list is empty, so
 * later views reuse the loaded entries without querying again. The host activity must implement
 * Refreshable. Item clicks go to AlbumItemClickListener, which receives this fragment.
 */
package com.zendezo.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendezo.musicplayer.adapters.AlbumAdapter;
import com.zendezo.musicplayer.models.Album;

import java.util.ArrayList;

public class AlbumsFragment extends Fragment {

    ListView albumsListView;
    AlbumAdapter albumAdapter;
    Refreshable albumClickListener;
    /**
     * Static, so it outlives any one fragment instance and is shared by every AlbumsFragment; this
     * class fills it once and never clears it.
     */
    static ArrayList albumList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        albumsListView = (ListView) view.findViewById(R.id.albums_listView);
        // Loading only into an empty list avoids appending a second copy of every album each time
        // the view is recreated.
        if (albumList.size() == 0)
            loadAlbums(getActivity());
        albumAdapter = new AlbumAdapter(getActivity(), R.layout.album_item_layout, albumList);
        albumsListView.setAdapter(albumAdapter);
        albumsListView.setOnItemClickListener(new AlbumItemClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so an activity that is not a Refreshable fails here,
        // with a message naming the activity.
        try {
            albumClickListener = (Refreshable) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement albumClickedEventListener");
        }
    }


    public void loadAlbums(Context context) {
        String[] projection = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS};
        // Rows come back sorted by album name ascending; a null cursor or an empty result leaves
        // the list unchanged.
        Cursor albumCursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, null, null, "album ASC");

        /* Go through and add albums on the device. */

        if (albumCursor != null && albumCursor.moveToFirst()) {
            // Column positions are looked up once, before the loop, rather than for each row.
            int albumIdIndex = albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID);
            int artistIndex = albumCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
            int titleIndex = albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
            int songCountIndex = albumCursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
            int artPathCol = albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            do {
                long albumId = albumCursor.getLong(albumIdIndex);
                String artist = albumCursor.getString(artistIndex);
                String title = albumCursor.getString(titleIndex);
                long songCount = albumCursor.getLong(songCountIndex);
                String artPath = albumCursor.getString(artPathCol);

                Bitmap art = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes each cover at half its width and height, a quarter of
                // the pixels, to keep list memory down.
                options.inSampleSize = 2;
                try {
                     art = BitmapFactory.decodeFile(artPath, options);
                } catch (NullPointerException e) {
                    art = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_album_art);
                }
                // decodeFile returns null when there is no art path or file; the default art serves
                // then too.
                if (art == null)
                    art = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_album_art);

                // Albums are appended in cursor order, so albumList stays sorted by album name.
                albumList.add(new Album(albumId, title, artist, art, songCount));
            }
            while (albumCursor.moveToNext());
        }
        // The cursor is closed whether or not it held rows.
        if (albumCursor != null)
            albumCursor.close();
    }

}

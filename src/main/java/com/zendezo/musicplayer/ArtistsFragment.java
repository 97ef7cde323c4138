/*
 * Shows the MediaStore artists in a list. onAttach takes the host activity as the click callback.
 * onCreateView fills a static list from the content resolver once and binds it through
 * ArtistAdapter. ArtistItemClickListener reads the same static list to map a tapped row back to an
 * artist id.
 */
package com.zendezo.musicplayer;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendezo.musicplayer.adapters.ArtistAdapter;
import com.zendezo.musicplayer.models.Artist;

import java.util.ArrayList;

public class ArtistsFragment extends Fragment
{

    public ArtistsFragment()
    {
    }

    private void loadArtists()
    {
        // These four names must match the getColumnIndex lookups below.
        String proj[] = {"_id", "artist", "number_of_albums", "number_of_tracks"};
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getActivity().getContentResolver();
        String sortOrder = "artist ASC";
        Cursor cursor = contentResolver.query(uri, proj, null, null, sortOrder);
        // moveToFirst is false for an empty result, so nothing is added and the list stays empty.
        if(cursor != null && cursor.moveToFirst())
        {
            int idColumn = cursor.getColumnIndex("_id");
            int artistColumn = cursor.getColumnIndex("artist");
            int albumsColumn = cursor.getColumnIndex("number_of_albums");
            int tracksColumn = cursor.getColumnIndex("number_of_tracks");
            do
            {
                long artistId = cursor.getLong(idColumn);
                String artistName = cursor.getString(artistColumn);
                int artistNumberOfAlbums = cursor.getInt(albumsColumn);
                int artistNumberOfSongs = cursor.getInt(tracksColumn);
                artists.add(new Artist(artistId, artistName, artistNumberOfAlbums, artistNumberOfSongs));
            } while(cursor.moveToNext());
        }
        // Closed outside the branch so that an empty but non-null cursor is released too.
        if(cursor != null)
            cursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View view = inflater.inflate(R.layout.fragment_artists, container, false);
        artistListView = (ListView)view.findViewById(R.id.artist_listView);
        // The list is static, so it outlives the fragment. The query runs only while the list is
        // empty, and artists already loaded are not reloaded.
        if(artists.size() == 0)
            loadArtists();
        artistAdapter = new ArtistAdapter(getActivity(), R.layout.artist_item_layout, artists);
        artistListView.setAdapter(artistAdapter);
        artistListView.setOnItemClickListener(new ArtistItemClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // onAttach runs before onCreateView, so the callback exists before any row can be
            // tapped.
            artistClickListener = (ArtistClickedListener)getActivity();
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(getActivity().toString() + " must implement artistClickedEventListener");
        }
    }

    /**
     * Holds Artist objects shared by every instance of the fragment and by
     * ArtistItemClickListener.
     */
    static ArrayList artists = new ArrayList();
    ArtistAdapter artistAdapter;
    ArtistClickedListener artistClickListener;
    ListView artistListView;
}

/*
 * Shows the list that SongLibrary builds and connects the fragment to MusicService. onCreateView
 * loads songs into SongAdapter and onStart binds and starts the service once.
 * SongsServiceConnection then supplies musicService, and SongsItemClickListener sends each tap to
 * the service and to the host's SongClickedListener.
 */
package com.zendezo.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendezo.musicplayer.adapters.SongAdapter;
import com.zendezo.musicplayer.models.Song;

import java.util.ArrayList;

public class SongsFragment extends Fragment
{

    public SongsFragment()
    {
        bound = false;
        // The connection exists before onStart binds with it. bound stays false until the service
        // connects.
        connection = new SongsServiceConnection(this);
    }

    public void refreshAdapter()
    {
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the row whose id equals SongLibrary.currentSongId. If no row matches, selectedPosition
     * keeps its previous value, which starts at 0.
     */
    public void scrollToCurrentSong()
    {
        for(int i = 0; i < songs.size(); i++)
            if(((Song)songs.get(i)).getId() == SongLibrary.currentSongId)
                selectedPosition = i;

        songsListView.clearFocus();
        // Posting defers the selection until the list has run its pending work.
        songsListView.post(new ScrollToSelectionRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View songsView = inflater.inflate(R.layout.fragment_songs, container, false);
        songsListView = (ListView)songsView.findViewById(R.id.songs_list_View);

        songs = SongLibrary.loadSongs(getActivity());
        songAdapter = new SongAdapter(getActivity(), R.id.song_item_layout, songs);
        songsListView.setAdapter(songAdapter);
        songsListView.setOnItemClickListener(new SongsItemClickListener(this));
        return songsView;
    }

    public void reloadSongs()
    {
        // loadSongs returns the same list object that onCreateView gave the adapter, so notifying
        // the adapter shows the new contents.
        songs = SongLibrary.loadSongs(getActivity());
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Throws if the host doesn't implement SongClickedListener, so a wrong host fails on
            // attach rather than on the first tap.
            songClickListener = (SongClickedListener)getActivity();
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(getActivity().toString() + " must implement songClickedEventListener");
        }
    }

    // binds to and starts the music service the first time
    @Override
    public void onStart()
    {
        super.onStart();
        // The null check means binding and starting happen once per fragment instance, and
        // startService keeps the service running after unbinding.
        if(serviceIntent == null)
        {
            serviceIntent = new Intent(getActivity(), MusicService.class);
            getActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            getActivity().startService(serviceIntent);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-selects the playing song each time the fragment returns to the foreground.
        scrollToCurrentSong();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unbinds only after a connection has succeeded, since bound is set by
        // SongsServiceConnection.
        if(connection != null && bound)
            getActivity().unbindService(connection);
    }

    SongAdapter songAdapter;
    SongClickedListener songClickListener;
    boolean bound;
    MusicService musicService;
    private ServiceConnection connection;
    Intent serviceIntent;
    int selectedPosition;
    ListView songsListView;
    private ArrayList songs;
}

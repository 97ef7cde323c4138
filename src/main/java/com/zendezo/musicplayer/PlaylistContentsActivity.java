/*
 * Shows the songs of one playlist, named by the "playlistName" intent extra, in a list. onCreate
 * loads the full song library and the playlist entries, matches each entry for this playlist to a
 * song by id, and passes the result to a SongAdapter. onStart binds to and starts MusicService
 * once through PlaylistServiceConnection, and onDestroy unbinds if bound is set.
 */
package com.zendezo.musicplayer;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.zendezo.musicplayer.adapters.SongAdapter;
import com.zendezo.musicplayer.models.PlaylistEntry;
import com.zendezo.musicplayer.models.Song;

import java.util.ArrayList;
import java.util.Iterator;

public class PlaylistContentsActivity extends android.support.v7.app.AppCompatActivity {
    ListView playlistListView;
    String playlistName;
    private ArrayList allSongs;
    private ArrayList playlistSongs;
    SongAdapter songAdapter;
    MusicService musicService;
    boolean bound = false;
    Intent serviceIntent;

    private ServiceConnection serviceConnection = new PlaylistServiceConnection(this);

    /**
     * A linear scan that returns the first song with the given id, or null when none matches.
     */
    private Song findSongById(ArrayList songs, long id) {
        Song result = null;
        for (Iterator iterator = songs.iterator(); iterator.hasNext(); ) {
            Song song = (Song) iterator.next();
            if (song.getId() == id) {
                result = song;
                break;
            }
        }
        return result;
    }

    /**
     * The entries are read from SongLibrary.allSongs as PlaylistEntry items after
     * loadPlaylistEntries has run, while the parameter, which shadows the field, supplies the
     * songs to search. Matches are appended in entry order. An entry whose id matches no song
     * appends null.
     */
    private void loadPlaylistSongs(ArrayList allSongs) {
        Log.i("COUNT", String.valueOf(SongLibrary.allSongs.size()));
        Iterator iterator = SongLibrary.allSongs.iterator();
        PlaylistEntry entry;
        while (iterator.hasNext()) {
            entry = (PlaylistEntry) iterator.next();
            // The name comparison is exact and case-sensitive; when the extra is missing,
            // playlistName is null and no entry matches.
            if (entry.getPlaylistName().equals(playlistName)) {
                playlistSongs.add(findSongById(allSongs, entry.getSongId()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_contents);
        playlistName = getIntent().getStringExtra("playlistName");
        playlistListView = (ListView)findViewById(R.id.playlist_contents_listView);
       allSongs = SongLibrary.loadSongs(this);
        playlistSongs = new ArrayList();
        SongLibrary.loadPlaylistEntries(this);
        loadPlaylistSongs(allSongs);
        songAdapter = new SongAdapter(this, R.id.song_item_layout, playlistSongs);
        playlistListView.setAdapter(songAdapter);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when bound is true; this class itself never changes that flag from false.
        if ((serviceConnection != null) && (bound)) {
            unbindService(serviceConnection);
        }
    }

    protected void onStart() {
        super.onStart();
        // The null check makes the bind and start happen once per activity instance, even though
        // onStart runs on every return to the foreground. Starting the service as well as binding
        // it keeps it running after this activity unbinds.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
            startService(serviceIntent);
        }
    }
}

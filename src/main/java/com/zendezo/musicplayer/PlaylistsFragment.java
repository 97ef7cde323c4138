/*
 * Lists MediaStore playlists sorted by name, and wires taps, long presses and the add row to their
 * listener classes. The playlists live in a static list that PlaylistClickListener and
 * PlaylistLongClickListener index by row position, so it must stay in the adapter's order. Every
 * view creation and every refreshPlaylists call clears that list and reloads it from the content
 * provider. The host activity must implement PlaylistListener, which receives playlist selections.
 */
package com.zendezo.musicplayer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendezo.musicplayer.adapters.PlaylistAdapter;
import com.zendezo.musicplayer.models.Playlist;

import java.util.ArrayList;

public class PlaylistsFragment extends Fragment {

    LinearLayout layout;
    ListView listView;
    PlaylistAdapter adapter;
    PlaylistListener playlistListener;
    /**
     * Static and shared with the click listeners. The adapter wraps this same list, so clearing
     * and refilling it, then calling notifyDataSetChanged, updates the rows in place.
     */
    static ArrayList playlists = new ArrayList();
    private ArrayList tempList;

    private void loadPlaylists() {
        String[] projection = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};
        Cursor playlistCursor = getActivity().getContentResolver().
                query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection,
                        null, null, "name ASC");
        // A null cursor or no playlists leaves the list empty after the clear.
        if (playlistCursor != null && playlistCursor.moveToFirst()) {
            int idColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
            int nameColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);

            do {
                long id = playlistCursor.getLong(idColumn);
                String name = playlistCursor.getString(nameColumn);
                playlists.add(new Playlist(id, name));
            }
            while (playlistCursor.moveToNext());
        }
        if (playlistCursor != null)
            playlistCursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tempList = new ArrayList<Playlist>();
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        layout = (LinearLayout) view.findViewById(R.id.playlist_linear_layout);
        listView = (ListView) view.findViewById(R.id.playList_listView);
        // Clearing before loading prevents duplicates, since the static list persists across
        // fragment instances.
        playlists.clear();
        loadPlaylists();
        adapter = new PlaylistAdapter(getActivity(), R.id.playList_item_linear_layout,
                playlists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PlaylistClickListener(this));
        listView.setOnItemLongClickListener(new PlaylistLongClickListener(this));

        /* Allow the fragment to add new playlists. */
        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.add_playlist_linear_layout);
        addLayout.setOnClickListener(new AddPlaylistClickListener(this));
        return view;
    }

    /**
     * Needs onCreateView to have run first, because adapter is only assigned there.
     */
    public void refreshPlaylists() {
        playlists.clear();
        loadPlaylists();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing here, with a message naming the activity, stops a host that does not
            // implement PlaylistListener.
            playlistListener= (PlaylistListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement playlistClickedEventListener");
        }
    }
}

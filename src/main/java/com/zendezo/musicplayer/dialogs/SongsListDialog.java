/*
 * Full song list popup: loads songs from SongLibrary and builds one row per song, marking the one
 * whose id matches SongLibrary.currentSongId and keeping its index. The rows are shown through
 * SongAreaAdapter. A row tap reports its position to the host activity as a PositionSelectListener
 * and closes the popup. The "go to current song" button scrolls the list to the saved index.
 */
package com.zendezo.musicplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.SongLibrary;
import com.zendezo.musicplayer.adapters.SongAreaAdapter;
import com.zendezo.musicplayer.models.Song;
import com.zendezo.musicplayer.models.SongListItem;

import java.util.ArrayList;

public class SongsListDialog extends DialogFragment {

    /**
     * Built in the same order as songs, so a row position is also an index into songs.
     */
    ArrayList<SongListItem> items;
    SongAreaAdapter adapter;
    Dialog dialog;
    ArrayList<Song> songs;
    /**
     * Index of the song matching SongLibrary.currentSongId; when several match, the last one wins.
     */
    int currentIndex;
    ListView songsList;

    /**
     * Stays null when the host activity is not a PositionSelectListener.
     */
    PositionSelectListener listener;

    public SongsListDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_songs_list_dialog,
                container, false);
        songsList= (ListView)v.findViewById(R.id.songs_list_listView);

        // The song list is reloaded each time the view is created, so the rows reflect the library
        // at that moment.
        songs = SongLibrary.loadSongs(getActivity());
        items= new ArrayList<SongListItem>();

        for (int i=0; i<songs.size(); i++) {
            Song next= songs.get(i);

            // The matching row is created with its flag set to true, and its index is stored for
            // scrolling.
            if(next.getId()== SongLibrary.currentSongId) {
                SongListItem item= new SongListItem(next.getTitle(), true, next.getId());
                items.add(item);
                currentIndex=i;
            }
            else {
                SongListItem item= new SongListItem(next.getTitle(), false, next.getId());
                items.add(item);
            }
        }

        adapter= new SongAreaAdapter(getActivity(), R.layout.song_list_song_area_layout, items);
        songsList.setAdapter(adapter);
        // Row taps pass the position, not the song id, to the host.
        songsList.setOnItemClickListener(new SongsListItemClickListener(SongsListDialog.this));

        Button goToCurrent= (Button)v.findViewById(R.id.go_to_current_song_button);
        goToCurrent.setOnClickListener(new GoToCurrentSongListener(SongsListDialog.this));

        return v;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any exception from the cast is swallowed, leaving listener null.
            listener = (PositionSelectListener) getActivity();
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the content view is set, which is why it happens while the dialog is
        // created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

/*
 * Song options popup: a support DialogFragment with no title bar that shows the song's title over
 * a list of actions. The list always has four actions, plus "Remove from playlist" when
 * SongLibrary.listType is "playlist". Taps are handed to SongOptionsClickListener, which reads
 * this dialog's package fields to act on the song. It calls removeFromPlaylist and fills host and
 * refresher from the activity. setSong must be called before the dialog is shown, since building
 * the view reads the song's title.
 */
package com.zendezo.musicplayer.dialogs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendezo.musicplayer.PlaylistListener;
import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.SongLibrary;
import com.zendezo.musicplayer.models.Song;

import java.util.ArrayList;

public class SongOptionsDialog extends DialogFragment {

	/**
	 * Must be set through setSong before the view is built, since onCreateView and the click
	 * listener read it.
	 */
	Song song;
	/**
	 * Assigned in onCreateDialog; the click listener uses it to dismiss the popup.
	 */
	Dialog dialog;

    /**
     * Both of these are assigned by the click listener when it removes a song from a playlist.
     */
    PlaylistListener host;
    PlaylistsChangeListener refresher;
    TextView titleView;
    ListView optionsList;

    SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	public SongOptionsDialog() {		
	}

    /**
     * Deletes the rows of the external volume's playlist members table whose audio id equals
     * songId. If the song appears in the playlist more than once, every such entry goes.
     */
    void removeFromPlaylist(long playlistId, long songId) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", playlistId);
        ContentResolver resolver = getActivity()
                .getContentResolver();
        // The id is passed as a selection argument rather than joined into the where clause.
        resolver.delete(uri, MediaStore.Audio.Playlists.Members.AUDIO_ID
                + " =? ",
                new String[] { String.valueOf(songId) });
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// Add options in this order: SongOptionsClickListener maps list positions 0 to 4 to these
		// entries.
		ArrayList<String> optionNames= new ArrayList<String>();
		optionNames.add("Add to playlist");
		optionNames.add("Set as ringtone");
		optionNames.add("Share");
        optionNames.add("Delete");

        // equals is called on listType, so it must be non-null when the view is built.
        if(SongLibrary.listType.equals("playlist")) {
            // As the fifth entry this is position 4, the only branch that uses
            // SongLibrary.playlistId.
            optionNames.add("Remove from playlist");
        }
		View v= inflater.inflate(R.layout.fragment_song_options_dialog, container, false);
		titleView= (TextView)v.findViewById(R.id.song_title_textView_dialog);
		optionsList= (ListView)v.findViewById(R.id.song_option_listView);
		
		ListAdapter adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, optionNames);
		optionsList.setAdapter(adapter);
		optionsList.setOnItemClickListener(new SongOptionsClickListener(SongOptionsDialog.this));
		
		// A null song fails here with a NullPointerException, so setSong must come first.
		titleView.setText(song.getTitle());
		return v;
	}

    public void setSong(Song song) {
        this.song= song;
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title feature is removed before content is set, which requestFeature requires.
		dialog=super.onCreateDialog(savedInstanceState);
		// hide the title bar
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	} 
}

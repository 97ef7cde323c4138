/*
 * Lets the user choose a playlist to receive one Song, which is set through setSong before the
 * dialog is shown. onCreateView reloads all playlists from the external media store sorted by
 * name, copies their names into playlistNames for a simple list, and passes taps to
 * PlaylistPickListener. That listener calls countTracks and addTrackToPlaylist on this fragment
 * and dismisses through the dialog field assigned in onCreateDialog. The two lists stay
 * index-aligned: the name shown at position n belongs to playlists.get(n).
 */
package com.zendezo.musicplayer.dialogs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.models.Playlist;
import com.zendezo.musicplayer.models.Song;

import java.util.ArrayList;

public class PlaylistPickerDialog extends DialogFragment {

    /**
     * Must be set with setSong before a playlist is tapped, because addTrackToPlaylist reads its
     * id.
     */
    Song song;
    ListView list;
    ArrayList<String> playlistNames = new ArrayList<>();
    ArrayList<Playlist> playlists = new ArrayList<>();
    ArrayAdapter adapter;
    PlaylistsChangeListener changeListener;//to notify the host activity of the changes made by the dialog box

    /**
     * Appends the song as a new member whose play order is one past the given count; for example,
     * a playlist with 4 members gives the song play order 5. Observers of the media root are then
     * notified so that member lists can reload.
     */
    void addTrackToPlaylist(int totalTracks, long playlistId){

        int trackOrder = totalTracks + 1;
        ContentValues trackValues = new ContentValues();
        trackValues.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, trackOrder);
        trackValues.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.getId());
        ContentResolver resolver = getActivity().getContentResolver();
        resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                trackValues);
        resolver.notifyChange(Uri.parse("content://media"), null);

    }

    /**
     * Counts member rows by stepping a cursor from first to last; a null or empty cursor gives 0,
     * and any non-null cursor is closed. For example, three members give 3, so the next song added
     * gets play order 4.
     */
    int countTracks(long playlistId){

        int count = 0;
        String[] projection = {MediaStore.Audio.Playlists.Members.AUDIO_ID};
        Cursor playListSongCursor = getActivity().getContentResolver()
                .query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),projection, null, null, null);

        if(playListSongCursor != null && playListSongCursor.moveToFirst()){

            int songColumn = playListSongCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            do{
                count++;
            }while (playListSongCursor.moveToNext());
        }
        if(playListSongCursor != null)
            playListSongCursor.close();
        return count;
    }

    private void loadPlaylists(){

        ContentResolver playlistResolver = getActivity().getContentResolver();
        Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

        // "_id" is the row id column; the sort string "name ASC" orders by the column behind
        // Playlists.NAME.
        String[] projection = {"_id", MediaStore.Audio.Playlists.NAME};
        Cursor playlistCursor = playlistResolver.query(playlistUri, projection, null, null,
                "name ASC");

        // Rows are appended to playlists without clearing it first; onCreateView clears the list
        // before each call so entries are not duplicated.
        if(playlistCursor != null && playlistCursor.moveToFirst()){
            //get columns
            int idColumn = playlistCursor.getColumnIndex("_id");
            int nameColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);

            do{
                long id = playlistCursor.getLong(idColumn);
                String name = playlistCursor.getString(nameColumn);
                playlists.add(new Playlist(id, name));
            }while (playlistCursor.moveToNext());
        }
        if(playlistCursor != null)
            playlistCursor.close();
    }

    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.fragment_playlist_list_dialog, container, false);
        list = (ListView) dialogView.findViewById(R.id.playlist_list_listView);

        // playlists and their names are rebuilt from the media store each time the view is created.
        playlists.clear();
        playlistNames.clear();
        loadPlaylists();
        for(Playlist p : playlists)
            playlistNames.add(p.getName());
        // The adapter wraps playlistNames itself, so later changes to that list appear only after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, playlistNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new PlaylistPickListener(this));

        return dialogView;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        dialog = super.onCreateDialog(bundle);
        // The title feature is requested here because a window feature has to be set before
        // content is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

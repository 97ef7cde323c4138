/*
 * Shows each Playlist as a row with its name and a track count read live from the media store
 * rather than from the Playlist object. Every getView call inflates a new row and then runs one
 * content query through getTrackCount for that playlist, so drawing a row costs a query on the
 * calling thread.
 */
package com.zendezo.musicplayer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.models.Playlist;

import java.util.List;

public class PlaylistAdapter extends ArrayAdapter {

    private Context context;
    private List items;

    public PlaylistAdapter(Context context, int resourceId, List items) {

        super(context, resourceId, items);
        this.context = context;
        this.items = items;

    }

    /**
     * Counts the member rows of the playlist by stepping the cursor once from first to last; a
     * null cursor and an empty result both give 0. The cursor is closed before returning whenever
     * the query returned one.
     */
    private int getTrackCount(long playlistId){

        int count = 0;
        // Only the member audio id is projected, since the loop counts rows and reads no values.
        String[] projection = {MediaStore.Audio.Playlists.Members.AUDIO_ID};
        Cursor playListSongCursor = context.getContentResolver()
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.playlist_item_layout, null);

        Playlist playlist = (Playlist) items.get(position);

        TextView playlistName = (TextView) view.findViewById(R.id.playlist_name_textView);
        TextView songCount = (TextView) view.findViewById(R.id.no_of_songs_textView);
        playlistName.setText(playlist.getName());
        // For example, a playlist whose member query yields 5 rows is shown as "5 songs".
        songCount.setText(getTrackCount(playlist.getId())+ " songs");

        return view;
    }
}

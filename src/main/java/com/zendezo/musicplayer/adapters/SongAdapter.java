/*
 * Renders each Song as a row with its title and artist, marks the row whose id equals the shared
 * SongLibrary.currentSongId with a background color, and gives each row its own options-button
 * listener. The constructor casts the Context to FragmentActivity and keeps it in host, so that
 * SongOptionsClickListener can reach the support fragment manager and show its dialog. A context
 * that is not a FragmentActivity fails when the adapter is constructed.
 */
package com.zendezo.musicplayer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.SongLibrary;
import com.zendezo.musicplayer.models.Song;

import java.util.List;

public class SongAdapter extends ArrayAdapter {

    private Context context;
    private List items;
    /**
     * Package-visible so that SongOptionsClickListener can read it when a row's options button is
     * tapped.
     */
    FragmentActivity host;

    public SongAdapter(Context context, int resourceId, List items) {

        super(context, resourceId, items);
        this.context = context;
        this.items = items;
        host = (FragmentActivity) context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.song_item_layout, null);

        Song song = (Song) items.get(position);

        LinearLayout songItemView = (LinearLayout) view.findViewById(R.id.song_item_layout);

        // A fresh view is inflated for every row, so rows that don't match need no reset and keep
        // the layout's own background.
        if(song.getId() == SongLibrary.currentSongId){
            songItemView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        }

        TextView songTitle = (TextView) view.findViewById(R.id.song_title);
        TextView artistName = (TextView) view.findViewById(R.id.song_artist);
        ImageButton songOptionsButton = (ImageButton) view.findViewById(R.id.song_options_image_button);

        // Each row's listener holds that row's Song, so a tap opens the options for the song shown
        // in that row.
        songTitle.setText(song.getTitle());
        artistName.setText(song.getArtist());

        //set click listener for options button
        songOptionsButton.setOnClickListener(new SongOptionsClickListener(this, song));

        return view;
    }
}

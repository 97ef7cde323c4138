/*
 * Renders each Artist as one row of artist_item_layout, showing its name and song count. A new row
 * view is inflated for every getView call, and rows are read by position from the list that was
 * also handed to the superclass.
 */
package com.zendezo.musicplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.models.Artist;

import java.util.List;

public class ArtistAdapter extends ArrayAdapter {

    private Context context;
    private List items;

    public ArtistAdapter(Context context, int resourceId, List items) {

        super(context, resourceId, items);
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.artist_item_layout, null);

        // The cast assumes every element of the list is an Artist; any other type throws
        // ClassCastException here.
        Artist artist = (Artist) items.get(position);

        TextView artistName = (TextView) view.findViewById(R.id.artist_name_textView);
        TextView artistTrackCount = (TextView) view.findViewById(R.id.artist_no_of_tracks_textView);

        artistName.setText(artist.getName());
        // For example, getSongCount() of 3 is shown as "3 Songs".
        artistTrackCount.setText(artist.getSongCount()+" Songs");

        return view;
    }
}

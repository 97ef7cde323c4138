/*
 * Lists SongListItem titles, one per row, using song_list_song_area_layout, and draws the title of
 * any item flagged as highlighted in a separate text color. A new row view is inflated on each
 * getView call, so rows that are not highlighted keep the layout's default color.
 */
package com.zendezo.musicplayer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.models.SongListItem;

import java.util.List;

public class SongAreaAdapter extends ArrayAdapter{

    private Context context;
    private List items;

    public SongAreaAdapter(Context context, int resourceId, List items) {

        super(context, resourceId, items);
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.song_list_song_area_layout, null);

        SongListItem songListItem = (SongListItem)items.get(position);
        TextView listItem = (TextView) view.findViewById(R.id.song_name_song_area_list_textView);
        listItem.setText(songListItem.getTitle());
        // The highlight flag comes from the item itself; this adapter only reads it.
        if(songListItem.isHighlighted()){
            listItem.setTextColor(Color.parseColor("#2196f3"));
        }

        return view;
    }

}

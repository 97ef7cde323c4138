/*
 * Renders each Album from the backing list as one row, inflating album_item_layout anew on every
 * getView call and filling in its art, name and song count. The list given to the constructor goes
 * to the ArrayAdapter superclass and is also kept in items, and getView reads rows from items by
 * position.
 */
package com.zendezo.musicplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.models.Album;

import java.util.List;

public class AlbumAdapter extends ArrayAdapter {

    private Context context;
    private List items;

    public AlbumAdapter(Context context, int resourceId, List items) {

        super(context, resourceId, items);
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.album_item_layout, null);

        Album album = (Album) items.get(position);

        ImageView artImage = (ImageView) view.findViewById(R.id.album_art_imageView);
        TextView albumName = (TextView) view.findViewById(R.id.album_name_textView);
        TextView songCount = (TextView) view.findViewById(R.id.album_noOfSongs_textView);

        // When the album has no art bitmap, the image view keeps whatever image the inflated
        // layout gives it.
        if(album.getArt() != null){
            artImage.setImageBitmap(album.getArt());
        }
        albumName.setText(album.getName());
        // For example, a song count of 12 is shown as "12 Songs".
        songCount.setText(album.getSongCount()+" Songs");

        return view;
    }
}

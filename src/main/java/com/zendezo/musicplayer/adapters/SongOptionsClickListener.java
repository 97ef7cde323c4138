/*
 * Opens a SongOptionsDialog for the song captured when the row was built, showing it through the
 * fragment manager of the adapter's host activity under the tag "Song Options".
 */
package com.zendezo.musicplayer.adapters;

import android.view.View;

import com.zendezo.musicplayer.models.Song;
import com.zendezo.musicplayer.dialogs.SongOptionsDialog;

class SongOptionsClickListener implements View.OnClickListener {
    final SongAdapter adapter;
    final Song song;

    SongOptionsClickListener(SongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        SongOptionsDialog songDialog = new SongOptionsDialog();
        songDialog.setSong(song);
        songDialog.show(adapter.host.getSupportFragmentManager(), "Song Options");
    }
}

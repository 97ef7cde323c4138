/*
 * Opens the options dialog for the track now playing, handing it the song before showing it
 * through the activity's support fragment manager.
 */
package com.zendezo.musicplayer;

import android.view.View;

import com.zendezo.musicplayer.models.Song;
import com.zendezo.musicplayer.dialogs.SongOptionsDialog;

class SongOptionsClickListener implements View.OnClickListener
    {
        final SongAreaActivity activity;

        SongOptionsClickListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onClick(View view)
        {
            // The same index rule as the playback screen applies: songs must line up with the
            // service's queue.
            Song song = (Song)activity.songs.get(activity.musicService.currentIndex);
            SongOptionsDialog songOptionsDialog = new SongOptionsDialog();
            songOptionsDialog.setSong(song);
            songOptionsDialog.show(activity.getSupportFragmentManager(), "Song Options Song Area");
        }
    }

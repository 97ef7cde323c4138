/*
 * Opens the songs list dialog on click, showing it through SongAreaActivity's support fragment
 * manager under a fixed tag.
 */
package com.zendezo.musicplayer;

import android.view.View;

import com.zendezo.musicplayer.dialogs.SongsListDialog;

class SongsListClickListener implements View.OnClickListener
    {
        final SongAreaActivity activity;

        SongsListClickListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onClick(View view)
        {
            SongsListDialog songsListDialog = new SongsListDialog();
            songsListDialog.show(activity.getSupportFragmentManager(), "Songs List Song Area");
        }
    }

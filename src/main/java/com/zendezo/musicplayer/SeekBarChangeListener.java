package com.zendezo.musicplayer;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
    {
        final SongAreaActivity activity;

        SeekBarChangeListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // only seek while the user is dragging the bar
            if(activity.userSeeking)
                activity.musicService.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // While userSeeking is true, every progress change in milliseconds is passed to seekTo.
            activity.userSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Once the drag ends, progress updates from the timer are no longer sent back to the
            // player.
            activity.userSeeking = false;
        }
    }

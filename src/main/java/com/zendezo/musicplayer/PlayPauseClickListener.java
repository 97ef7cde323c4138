/*
 * Toggles playback in the bound service on click. It then shows the icon the service reports, so
 * the button follows the service's actual state.
 */
package com.zendezo.musicplayer;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener
    {
        final SongAreaActivity activity;

        PlayPauseClickListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onClick(View view)
        {
            activity.musicService.togglePlayback();
            activity.playPauseButton.setImageResource(activity.musicService.playPauseIcon);
        }
    }

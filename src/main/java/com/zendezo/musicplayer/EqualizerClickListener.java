/*
 * Opens EqualizerActivity on click, using the held SongAreaActivity both as the intent's context
 * and as the activity that starts it.
 */
package com.zendezo.musicplayer;

import android.content.Intent;
import android.view.View;

class EqualizerClickListener implements View.OnClickListener
    {
        final SongAreaActivity activity;

        EqualizerClickListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(activity, EqualizerActivity.class);
            activity.startActivity(intent);
        }
    }

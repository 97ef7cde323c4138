/*
 * Toggles shuffle on the service and flips the activity's own flag. It then reads the service's
 * shuffle field to tint the button blue with an "On" toast or white with an "Off" toast, so the
 * display follows the service's state.
 */
package com.zendezo.musicplayer;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class ShuffleClickListener implements View.OnClickListener {

    final SongAreaActivity activity;

    ShuffleClickListener(SongAreaActivity sa) {
        activity = sa;
    }

    @Override
    public void onClick(View view) {
        activity.musicService.toggleShuffle();
        activity.shuffleEnabled = !activity.shuffleEnabled;
        // Provide visual feedback of the action and also send message.
        if (activity.musicService.shuffle) {
            activity.shuffleButton.setColorFilter(Color.parseColor("#2196f3"));
            Toast.makeText(activity, "Shuffle On", Toast.LENGTH_SHORT).show();
        } else{
            activity.shuffleButton.setColorFilter(Color.WHITE);
            Toast.makeText(activity, "Shuffle Off", Toast.LENGTH_SHORT).show();
        }
    }
}

package com.zendezo.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses playback when the headset is unplugged (state 0), as MyCallReceiver does when the phone
 * rings. MusicService registers it for ACTION_HEADSET_PLUG.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MusicService instance = MusicService.getInstance(context);
        if (intent.getIntExtra("state", -1) == 0 && instance != null) {
            if (instance.isPlaying()) {
                instance.togglePlayback();
            }
        }
    }
}

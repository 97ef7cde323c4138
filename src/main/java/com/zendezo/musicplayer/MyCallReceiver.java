/*
 * Pauses playback when the phone starts ringing, using TelephonyManager's call-state extra. If the
 * service isn't running, getInstance starts it and returns null, so nothing is paused.
 */
package com.zendezo.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class MyCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MusicService instance = MusicService.getInstance(context);
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING) && instance != null) {
            if (instance.isPlaying()) {
                instance.togglePlayback();
            }
        }
    }
}

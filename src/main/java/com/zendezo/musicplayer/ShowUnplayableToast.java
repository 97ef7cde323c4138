/*
 * Shows a short toast, using the service's application context, saying the audio file could not be
 * played.
 */
package com.zendezo.musicplayer;

import android.widget.Toast;

class ShowUnplayableToast implements Runnable {

    final MusicService service;

    ShowUnplayableToast(MusicService ms) {
        service = ms;
    }
    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(), "Unable to play. Audio file may have been deleted.",
                Toast.LENGTH_SHORT).show();
    }
}

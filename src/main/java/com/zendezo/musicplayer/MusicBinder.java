/*
 * Binder that hands the MusicService instance directly to clients that bind to it.
 */
package com.zendezo.musicplayer;

import android.os.Binder;

public class MusicBinder extends Binder {

    final MusicService service;
    public MusicBinder(MusicService ms) {
        service = ms;
    }

    MusicService getService() {
        return service;
    }
}

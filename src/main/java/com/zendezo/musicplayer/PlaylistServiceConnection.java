/*
 * Gives PlaylistContentsActivity its MusicService reference and bound flag once binding completes.
 * On disconnect only the flag is cleared, and the last service reference stays in place.
 */
package com.zendezo.musicplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlaylistServiceConnection implements ServiceConnection {

    final PlaylistContentsActivity activity;

    PlaylistServiceConnection(PlaylistContentsActivity pca) {
        activity = pca;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MusicBinder binder = (MusicBinder) service;
        activity.musicService = binder.getService();
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.bound = false;
    }
}

/*
 * Hands the bound MusicService to SongsFragment and keeps the bound flag that onDestroy checks
 * before unbinding.
 */
package com.zendezo.musicplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SongsServiceConnection implements ServiceConnection
    {
        final SongsFragment songsFragment;

        SongsServiceConnection(SongsFragment fragment)
        {
            songsFragment = fragment;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder)
        {
            MusicBinder musicBinder = (MusicBinder)binder;
            songsFragment.musicService = musicBinder.getService();
            songsFragment.bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Only the flag is cleared; musicService keeps its old reference.
            songsFragment.bound = false;
        }
    }

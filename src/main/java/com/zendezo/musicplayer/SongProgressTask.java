/*
 * Timer task that posts a SongProgressRunnable to the activity's UI thread on each tick, so the
 * progress update never touches views from the Timer thread.
 */
package com.zendezo.musicplayer;

import java.util.TimerTask;

class SongProgressTask extends TimerTask
    {
        final SongAreaServiceConnection connection;

        SongProgressTask(SongAreaServiceConnection songAreaServiceConnection)
        {
            connection = songAreaServiceConnection;
        }

        @Override
        public void run()
        {
            connection.activity.runOnUiThread(new SongProgressRunnable(this));
        }
    }

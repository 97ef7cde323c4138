/*
 * Runs on the UI thread, posted by SongProgressTask, and asks SongAreaActivity to update its
 * progress display.
 */
package com.zendezo.musicplayer;

class SongProgressRunnable implements Runnable
    {
        final SongProgressTask task;

        SongProgressRunnable(SongProgressTask songProgressTask)
        {
            task = songProgressTask;
        }

        @Override
        public void run()
        {
            task.connection.activity.updateProgress();
        }
    }

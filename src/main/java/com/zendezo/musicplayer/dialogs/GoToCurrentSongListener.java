/*
 * Handles the "go to current song" button: clears focus in the song list, then queues a scroll to
 * the playing song's row.
 */
package com.zendezo.musicplayer.dialogs;

import android.view.View;

class GoToCurrentSongListener implements View.OnClickListener {

    final SongsListDialog songsDialog;

    GoToCurrentSongListener(SongsListDialog songsDialog) {
        this.songsDialog= songsDialog;
    }

    @Override
    public void onClick(View view) {
        // Focus is cleared first so a focused row does not keep the list from jumping to the new
        // selection.
        songsDialog.songsList.clearFocus();
        // post() defers the selection to the list's message queue, so it runs after the current
        // click has been handled.
        songsDialog.songsList.post(new ScrollToCurrentRunnable(GoToCurrentSongListener.this));
    }
}

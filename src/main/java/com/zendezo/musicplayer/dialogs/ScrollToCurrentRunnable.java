/*
 * Queued task that moves the song list's selection to the row of the currently playing song.
 */
package com.zendezo.musicplayer.dialogs;

class ScrollToCurrentRunnable implements Runnable {

    final GoToCurrentSongListener clickListener;

    ScrollToCurrentRunnable(GoToCurrentSongListener clickListener) {
        this.clickListener= clickListener;
    }

    @Override
    public void run() {
        // currentIndex is set while the list is built in onCreateView; if no song matched, it
        // still holds its earlier value, 0 on first creation, which selects the top row.
        clickListener.songsDialog.songsList.setSelection(clickListener.songsDialog.currentIndex);
    }
}

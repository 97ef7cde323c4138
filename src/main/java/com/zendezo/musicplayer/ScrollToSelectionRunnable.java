/*
 * Posted to the songs list so that the list jumps to the fragment's selectedPosition once it is
 * ready to run queued work.
 */
package com.zendezo.musicplayer;

class ScrollToSelectionRunnable implements Runnable
    {
        final SongsFragment songsFragment;

        ScrollToSelectionRunnable(SongsFragment fragment)
        {
            songsFragment = fragment;
        }

        @Override
        public void run()
        {
            songsFragment.songsListView.setSelection(songsFragment.selectedPosition);
        }
    }

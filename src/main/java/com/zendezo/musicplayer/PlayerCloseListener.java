/*
 * Callback invoked when the music service shuts down, so a screen can close itself.
 */
package com.zendezo.musicplayer;

public interface PlayerCloseListener {
    void onPlayerClosed();
}

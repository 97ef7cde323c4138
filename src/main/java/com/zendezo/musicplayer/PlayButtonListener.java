/*
 * Callback a screen implements to redraw its play/pause button from the service's state.
 */
package com.zendezo.musicplayer;

public interface PlayButtonListener {
    void updatePlayButton();
}

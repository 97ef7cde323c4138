/*
 * Callback a screen implements to redraw all current-song details at once.
 */
package com.zendezo.musicplayer;

public interface QueueRefreshListener {
    void refreshAll();
}

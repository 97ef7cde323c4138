/*
 * Callback that a host activity implements to receive the chosen sleep delay.
 */
package com.zendezo.musicplayer.dialogs;

public interface SleepTimeListener {
    /**
     * sleepTime is in milliseconds, as converted by the OK listener.
     */
    void setSleepTime(long sleepTime);
}

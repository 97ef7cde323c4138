/*
 * Callback interface that passes one selected int position to whoever implements it.
 */
package com.zendezo.musicplayer.dialogs;

public interface PositionSelectListener {
    void onPositionSelected(int pos);
}

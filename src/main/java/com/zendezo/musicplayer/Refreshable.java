/*
 * Single-callback contract for a listener that redraws or reloads its contents on request.
 */
package com.zendezo.musicplayer;

public interface Refreshable
{

    public abstract void refresh();
}

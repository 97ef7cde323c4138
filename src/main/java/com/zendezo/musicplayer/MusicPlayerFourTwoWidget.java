package com.zendezo.musicplayer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen widget with title, previous, play/pause, next, shuffle and the EQ / VR / BB
 * toggles. MusicService draws it and its buttons send their actions to the service.
 */
public class MusicPlayerFourTwoWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Starts the service if it is not running; it draws the widget on its next change.
        MusicService instance = MusicService.getInstance(context);
        if (instance != null) {
            instance.updateWidgetFourTwo();
        }
    }
}

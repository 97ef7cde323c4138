package com.zendezo.musicplayer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen widget with art, title, previous, play/pause and next. MusicService draws it and
 * its buttons send their actions to the service.
 */
public class MusicPlayerFourWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Starts the service if it is not running; it draws the widget on its next change.
        MusicService instance = MusicService.getInstance(context);
        if (instance != null) {
            instance.updateWidgetFour();
        }
    }
}

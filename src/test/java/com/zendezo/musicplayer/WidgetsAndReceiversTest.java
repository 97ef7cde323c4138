/*
 * Checks two home-screen widget providers and how the service reacts to headset and phone
 * broadcasts. A widget is created through Robolectric's ShadowAppWidgetManager, a button is
 * clicked in its inflated view, and the resulting start request is handed to the service before
 * the widget view is read again. The HomeScreen shadow makes provider-wide updates reach every
 * widget, so those reads show the service's latest state.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zendezo.musicplayer.stubs.Services;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The annotation swaps in the HomeScreen shadow for AppWidgetManager in every test of this class.
 */
@Config(shadows = WidgetsAndReceiversTest.HomeScreen.class)
public class WidgetsAndReceiversTest extends AppTest {

    /** A home screen: an update sent to a provider reaches each of its widgets, as on a phone. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-array overload, which applies the views to each listed widget;
            // getAppWidgetIds lists the widgets created for that provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Taps the button of the widget and lets the service handle what it sent. */
    private View tap(int widget, int button) {
        widgets().getViewFor(widget).findViewById(button).performClick();
        idle();
        Services.deliverStarts(service);
        idle();
        // The widget is looked up again so the caller sees what the service's update put on it.
        return widgets().getViewFor(widget);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image shows, or -1 for a bitmap. */
    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourWidgetShowsTheSongAndItsButtonsDriveThePlayer() {
        MusicService s = service.get();
        // No song has been started, so the first play/pause plays position 0, Apple Orchard, whose
        // image is the launcher icon; Copper Sky has a bitmap, hence -1.
        int w = widgets().createWidget(MusicPlayerFourWidget.class, R.layout.music_player_four_widget);
        View shown = tap(w, R.id.widget_play_pause);
        assertTrue(s.isPlaying());
        assertEquals("Apple Orchard", text(shown, R.id.widget_song_title));
        assertEquals(R.mipmap.ic_launcher, image(shown, R.id.widget_song_image));
        shown = tap(w, R.id.widget_next);
        assertEquals("Copper Sky", text(shown, R.id.widget_song_title));
        assertEquals(R.drawable.ic_action_pause, image(shown, R.id.widget_play_pause));
        assertEquals(-1, image(shown, R.id.widget_song_image));
        shown = tap(w, R.id.widget_previous);
        assertEquals("Apple Orchard", text(shown, R.id.widget_song_title));
        shown = tap(w, R.id.widget_play_pause);
        assertFalse(s.isPlaying());
        assertEquals(R.drawable.ic_action_play, image(shown, R.id.widget_play_pause));
    }

    @Test
    public void fourTwoWidgetSkipsAndTogglesShuffleAndEffects() {
        MusicService s = play(3);
        // Created while Lantern Walk plays, the widget shows it at once, before any tap.
        int w = widgets().createWidget(MusicPlayerFourTwoWidget.class, R.layout.music_player_four_two_widget);
        assertEquals("Lantern Walk", text(widgets().getViewFor(w), R.id.widget_song_title_2));
        View shown = tap(w, R.id.widget_next_2);
        assertEquals("Morning Tide", text(shown, R.id.widget_song_title_2));
        shown = tap(w, R.id.widget_shuffle_2);
        assertTrue(s.shuffle);
        assertEquals(R.drawable.ic_action_av_shuffle2_blue, image(shown, R.id.widget_shuffle_2));
        // The effect toggle turns the equalizer label blue and leaves the other label white.
        shown = tap(w, R.id.toggle_eq);
        assertEquals(0xff2196f3, ((TextView) shown.findViewById(R.id.toggle_eq)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) shown.findViewById(R.id.toggle_vr)).getCurrentTextColor());
    }

    @Test
    public void unpluggingTheHeadsetPausesButPluggingInDoesNot() {
        MusicService s = play(0);
        // The headset extra "state" is 1 when plugged in, which must not pause; 0, unplugged,
        // pauses.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(s.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(s.isPlaying());
    }

    @Test
    public void aRingingPhonePausesThePlayer() {
        MusicService s = play(0);
        // A ringing state in the PHONE_STATE broadcast is enough to pause playback.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertFalse(s.isPlaying());
    }
}

/*
 * Drives MusicService in Robolectric and checks what it plays: the chosen song, the notification
 * buttons, next and previous with wrap-around, shuffle rounds, repeat modes at a song's end, and
 * play requests after a restart. Requests arrive as action intents, either sent by send() or fired
 * by clicking views inflated from the foreground notification. Each helper follows the same order:
 * start or click, pass recorded start requests to the service with Services.deliverStarts, then
 * idle the main looper so posted work runs. Positions index the title-sorted list: 0 Apple
 * Orchard, 1 Copper Sky, 2 Ember Road, 3 Lantern Walk, 4 Morning Tide.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.zendezo.musicplayer.stubs.Services;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MusicServiceTest extends AppTest {

    private String title() {
        return service.get().currentSong.getTitle();
    }

    /**
     * Robolectric only records startService calls, so the request reaches the service through
     * Services.deliverStarts; idle() then runs whatever the handling posted to the main looper.
     */
    private void send(String action) {
        app.startService(new Intent("com.zendezo.musicplayer.action." + action)
                .setComponent(new ComponentName(app, MusicService.class)));
        Services.deliverStarts(service);
        idle();
    }

    /** Lets the playing song run to its end. */
    private void playToEnd() {
        // Idling for exactly the song's duration in milliseconds lets ShadowMediaPlayer reach the
        // end and fire the completion the service reacts to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.get().currentSong.getDuration()));
    }

    private View notificationView() {
        // Inflates the RemoteViews of the latest foreground notification into real views, so the
        // test can read their texts and click their buttons.
        return shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null);
    }

    /**
     * The first idle lets the click's intent reach the application as a start request; only then
     * can deliverStarts pass it on, and the second idle runs the service's response.
     */
    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
        Services.deliverStarts(service);
        idle();
    }

    /** Seeds the shuffle, and turns an endless search for another song into a failure. */
    private static void fixRandom(MusicService s) throws Exception {
        Field random = MusicService.class.getDeclaredField("random");
        random.setAccessible(true);
        // The draw counter belongs to this one Random and is never reset, so the 1000 draws are a
        // budget for the whole test, not for each pick.
        random.set(s, new Random(1) {
            int draws;

            @Override
            public int nextInt(int bound) {
                // Only nextInt(int) is counted and capped; draws through other Random methods pass
                // through unchecked.
                if (++draws > 1000) throw new AssertionError("shuffle found no next song");
                return super.nextInt(bound);
            }
        });
    }

    /** Creates the service anew, as Android does after it stopped, and sends it a play request. */
    private MusicService restartAndPlay() {
        // A second controller, apart from the test's service field: create() runs onCreate on a
        // brand-new instance, and startCommand(0, 1) delivers the play toggle with no flags and
        // start id 1.
        ServiceController<MusicService> restarted = Robolectric.buildService(MusicService.class).create();
        restarted.withIntent(new Intent("com.zendezo.musicplayer.action.TOGGLE_PLAYBACK")).startCommand(0, 1);
        idle();
        return restarted.get();
    }

    @Test
    public void playsTheSelectedSong() {
        MusicService s = play(3);
        assertTrue(s.isPlaying());
        assertEquals("Lantern Walk", title());
        assertEquals(3, SongLibrary.currentSongId);
    }

    @Test
    public void notificationButtonsDriveThePlayerAndCloseShutsItDown() {
        // MainActivity is launched so the close button can be seen to finish the open activity
        // too.
        MainActivity main = launch(MainActivity.class);
        MusicService s = play(1);
        View shown = notificationView();
        assertEquals("Copper Sky", ((TextView) shown.findViewById(R.id.songNameTextView)).getText().toString());
        assertEquals("Alba Reyes", ((TextView) shown.findViewById(R.id.songArtistNameTextView)).getText().toString());
        // Next from position 1 reaches Ember Road at 2, and the service posts a new notification,
        // so the view is inflated again to read the new title.
        tap(shown, R.id.nextSongImageView);
        shown = notificationView();
        assertEquals("Ember Road", ((TextView) shown.findViewById(R.id.songNameTextView)).getText().toString());
        // The same inflated view is reused for the following clicks; its button intents are what
        // matter, not its text.
        tap(shown, R.id.prevSongImageView);
        assertEquals("Copper Sky", title());
        tap(shown, R.id.playpauseImageView);
        assertFalse(s.isPlaying());
        // Close must release the MediaPlayer (END state), leave the foreground, clear the static
        // instance and finish the open activity.
        tap(shown, R.id.closeSongImageView);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(s.mediaPlayer).getState());
        assertTrue(shadowOf(s).isForegroundStopped());
        assertNull(MusicService.instance);
        assertTrue(main.isFinishing());
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() {
        // From the last position, 4, next wraps to 0 (Apple Orchard) and keeps playing; previous
        // wraps back to 4, then steps down to 3.
        play(4);
        send("NEXT_SONG");
        assertEquals("Apple Orchard", title());
        assertTrue(service.get().isPlaying());
        send("PREVIOUS_SONG");
        assertEquals("Morning Tide", title());
        send("PREVIOUS_SONG");
        assertEquals("Lantern Walk", title());
    }

    @Test
    public void shufflePlaysEverySongOnceBeforeARoundRestarts() throws Exception {
        MusicService s = play(2);
        fixRandom(s);
        // Shuffle is switched on through the intent path here, while the other shuffle tests call
        // toggleShuffle directly.
        send("TOGGLE_SHUFFLE");
        Set<String> round = new HashSet<>();
        round.add(title());
        // One starting song plus four picks: five distinct titles prove each of the five songs
        // came exactly once in this round.
        for (int i = 0; i < 4; i++) {
            s.playNext();
            idle();
            round.add(title());
        }
        assertEquals(5, round.size());
        String last = title();
        // The sixth pick opens a new round; any song may come except the one that just played.
        s.playNext();
        idle();
        assertFalse(last.equals(title()));
        assertTrue(s.isPlaying());
    }

    @Test
    public void shuffleGoesOnAfterTheLastUnplayedSongIsPickedByHand() throws Exception {
        MusicService s = play(0);
        fixRandom(s);
        s.toggleShuffle();
        // Three picks after song 0 leave exactly one of the five unplayed; the test treats
        // SongLibrary.songCache as the positions played so far, so the first position missing from
        // it is that song.
        for (int i = 0; i < 3; i++) s.playNext();
        int unplayed = 0;
        while (SongLibrary.songCache.contains(unplayed)) unplayed++;
        // Playing the last unplayed song by hand completes the round, so the next pick must start
        // a new one; a search for an unplayed song would never end, and fixRandom turns that into
        // a failure.
        play(unplayed);
        s.playNext();
        idle();
        assertNotEquals(unplayed, s.currentIndex);
        assertTrue(s.isPlaying());
    }

    @Test
    public void shuffleOnAOneSongListPlaysThatSongAgain() throws Exception {
        // A search for "ember" narrows the list to the single song Ember Road, and a fresh service
        // is installed after the change.
        SongLibrary.listType = "search";
        SongLibrary.searchText = "ember";
        service = Services.install();
        MusicService s = play(0);
        fixRandom(s);
        s.toggleShuffle();
        // With one song, the only possible pick is the song just played; a pick that insisted on a
        // different song would use up fixRandom's 1000 draws.
        s.playNext();
        idle();
        assertEquals("Ember Road", title());
        assertTrue(s.isPlaying());
    }

    @Test
    public void theEndOfASongFollowsTheRepeatMode() {
        // With the mode the test starts with, the end of position 1 moves on to 2.
        MusicService s = play(1);
        playToEnd();
        assertEquals("Ember Road", title());
        assertTrue(s.isPlaying());
        // repeatone replays position 2 instead of moving on.
        SongLibrary.repeatMode = "repeatone";
        playToEnd();
        assertEquals("Ember Road", title());
        assertTrue(s.isPlaying());
        // norepeat still advances in the middle of the list, from 2 to 3.
        SongLibrary.repeatMode = "norepeat";
        playToEnd();
        assertEquals("Lantern Walk", title());
        assertTrue(s.isPlaying());
        // At the last position, 4, norepeat stops on that song instead of wrapping to 0.
        play(4);
        playToEnd();
        assertEquals("Morning Tide", title());
        assertFalse(s.isPlaying());
    }

    @Test
    public void playAfterARestartResumesTheLastSong() {
        play(3);
        // destroy() ends the first instance; the rebuilt one must find the last chosen song in
        // state that outlived the service.
        service.destroy();
        MusicService restarted = restartAndPlay();
        assertTrue(restarted.isPlaying());
        assertEquals("Lantern Walk", restarted.currentSong.getTitle());
    }

    @Test
    public void playAfterTheCloseActionStartsTheSongOnTheNewPlayer() {
        play(3);
        // Pause, then close: close releases the player, so the next play request has to start the
        // song on the new instance's player.
        send("TOGGLE_PLAYBACK");
        send("CLOSE_NOTIFICATION");
        MusicService restarted = restartAndPlay();
        assertTrue(restarted.isPlaying());
        assertEquals("Lantern Walk", restarted.currentSong.getTitle());
    }

    @Test
    public void playAfterTheLastSongWasRemovedStartsTheFirstSong() {
        play(4);
        service.destroy();
        // Removing Copper Sky (position 1) leaves four songs, so the remembered position 4 no
        // longer exists and play falls back to 0, Apple Orchard, even though Morning Tide itself
        // is still there at 3.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title = ?", new String[] {"Copper Sky"});
        MusicService restarted = restartAndPlay();
        assertTrue(restarted.isPlaying());
        assertEquals("Apple Orchard", restarted.currentSong.getTitle());
    }
}

/*
 * Checks the player screen, SongAreaActivity, together with MusicService: the texts, album art and
 * background tint it shows, seeking by touch, the step, pause, shuffle and repeat buttons, the
 * songs-list dialog, and the switch to the next song when one ends. Each test starts a song
 * through play() and then launches the screen. The screen's progressTimer posts its updates to the
 * main looper on its own schedule, so tick() waits for such a post before idling. Every opened
 * screen is recorded so its timer can be cancelled after the test.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SongAreaActivityTest extends AppTest {

    /**
     * The highlight color: it marks the playing row and an active shuffle button, and it tints the
     * background when a song has no art.
     */
    private static final int BLUE = 0xff2196f3;
    private final List<SongAreaActivity> opened = new ArrayList<>();

    @After
    public void stopProgressTimers() {
        // Cancelling each timer keeps screens from this test from posting progress updates once
        // the test has ended.
        for (SongAreaActivity a : opened) a.progressTimer.cancel();
    }

    /** Plays song i of the title-sorted list, then opens the player screen. */
    private SongAreaActivity player(int i) {
        play(i);
        return reopen();
    }

    private SongAreaActivity reopen() {
        SongAreaActivity a = launch(SongAreaActivity.class);
        opened.add(a);
        return a;
    }

    /**
     * Waits for the progress timer's next post to the UI thread and runs it. Each drawn frame moves
     * Robolectric's clock 15 ms, so positions are checked with some slack.
     */
    private static void tick() {
        ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(5000);
        idle();
    }

    /**
     * The drawable resource an image was created from, used to tell which icon a button shows.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * The screen's background is compared against a MULTIPLY color filter in the given color.
     */
    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private static String text(SongAreaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A down and an up at the same x make the SeekBar jump straight to that point without moving
     * through positions in between.
     */
    private static void dragTo(SeekBar bar, float x) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
    }

    @Test
    public void showsTheCurrentSongItsArtAndProgressAndSeeksOnDrag() {
        SongAreaActivity a = player(4);
        assertEquals("[Morning Tide, Alba Reyes, 0 : 00, 3 : 05]", shownTexts(a.mainLayout).toString());
        assertEquals(64, ((BitmapDrawable) a.albumArtView.getDrawable()).getBitmap().getWidth());
        assertEquals(tint(0xfff88800), a.mainLayout.getBackground().getColorFilter()); // the art's orange

        // After 5 s on the clock and one timer post, the time reads 0 : 05 and the progress is at
        // least 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tick();
        assertEquals("0 : 05", text(a, R.id.song_current_time_song_area_textView));
        assertTrue(a.progressSeekBar.getProgress() >= 5000);

        SeekBar bar = a.progressSeekBar;
        // x is the middle of the track between the paddings, so the bar seeks to about half of
        // Morning Tide's 185000 ms, 92500; frames drawn meanwhile move the clock, hence the bound
        // of 93000 and the reading 1 : 32 (92.5 s) after the next tick.
        dragTo(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f);
        int seekedTo = service.get().getCurrentPosition();
        assertTrue(seekedTo >= 92500 && seekedTo < 93000);
        tick();
        assertEquals("1 : 32", text(a, R.id.song_current_time_song_area_textView));
    }

    @Test
    public void controlsStepPauseShuffleAndRepeat() {
        SongAreaActivity a = player(4);
        // Next from 4 wraps to Apple Orchard, which has no art, so the placeholder icon shows and
        // the background falls back to BLUE.
        click(a.nextButton);
        assertEquals("Apple Orchard", service.get().currentSong.getTitle());
        assertEquals("[Apple Orchard, unknown, 0 : 00, 2 : 32]", shownTexts(a.mainLayout).toString());
        assertEquals(R.drawable.music_player_no_album_art, icon(a.albumArtView));
        assertEquals(tint(BLUE), a.mainLayout.getBackground().getColorFilter());
        click(a.previousButton);
        assertEquals("Morning Tide", text(a, R.id.song_name_song_area_textView));

        // Ten seconds of play, then a pause; ten more seconds pass while paused, and the resumed
        // position must lie within a second of where it stopped, which shows the paused time did
        // not count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        click(a.playPauseButton);
        int pausedAt = service.get().getCurrentPosition();
        assertFalse(service.get().isPlaying());
        assertEquals(R.drawable.ic_action_play, icon(a.playPauseButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        click(a.playPauseButton);
        assertTrue(service.get().isPlaying());
        assertEquals(R.drawable.ic_action_pause, icon(a.playPauseButton));
        int resumedAt = service.get().getCurrentPosition();
        assertTrue(pausedAt >= 10000 && resumedAt >= pausedAt && resumedAt < pausedAt + 1000);

        // Shuffle state shows as a toast and as an SRC_ATOP filter on the button, BLUE when on and
        // white when off.
        click(a.shuffleButton);
        assertTrue(service.get().shuffle);
        assertEquals("Shuffle On", ShadowToast.getTextOfLatestToast());
        assertEquals(new PorterDuffColorFilter(BLUE, PorterDuff.Mode.SRC_ATOP), a.shuffleButton.getColorFilter());
        click(a.shuffleButton);
        assertFalse(service.get().shuffle);
        assertEquals("Shuffle Off", ShadowToast.getTextOfLatestToast());
        assertEquals(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP), a.shuffleButton.getColorFilter());
    }

    @Test
    public void songsListMarksThePlayingSongAndPlaysTheTappedOne() {
        SongAreaActivity a = player(4);
        click(a.songsListButton);
        DialogFragment list = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Songs List Song Area");
        ListView rows = (ListView) list.getView().findViewById(R.id.songs_list_listView);
        assertEquals("[Apple Orchard, Copper Sky, Ember Road, Lantern Walk, Morning Tide]",
                rowTexts(rows, R.id.song_name_song_area_list_textView).toString());
        // Only row 4, the playing Morning Tide, has its title in BLUE.
        for (int i = 0; i < 5; i++) {
            int color = ((TextView) rows.getChildAt(i).findViewById(R.id.song_name_song_area_list_textView)).getCurrentTextColor();
            assertEquals(i == 4, color == BLUE);
        }
        // The go-to-current button selects the playing song's row, position 4.
        click(list.getView().findViewById(R.id.go_to_current_song_button));
        assertEquals(4, rows.getSelectedItemPosition());

        // Tapping row 1 closes the dialog, plays Copper Sky and refreshes the screen to its texts
        // and 3 : 21 length.
        clickRow(rows, 1);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("Songs List Song Area"));
        assertTrue(service.get().isPlaying());
        assertEquals("Copper Sky", service.get().currentSong.getTitle());
        assertEquals("[Copper Sky, Alba Reyes, 0 : 00, 3 : 21]", shownTexts(a.mainLayout).toString());
    }

    @Test
    public void equalizerAndSongOptionsButtonsOpenTheirScreens() {
        SongAreaActivity a = player(4);
        click(a.equalizerButton);
        // The equalizer button starts EqualizerActivity, read from the application's record of
        // started activities; the options button instead shows a dialog whose texts begin with the
        // song's title.
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(a.songsOptionsButton);
        DialogFragment options = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Song Options Song Area");
        assertTrue(options.getDialog().isShowing());
        assertEquals("[Morning Tide, Add to playlist, Set as ringtone, Share, Delete]",
                shownTexts(options.getView()).toString());
    }

    @Test
    public void repeatCyclesAllOneNoneAndANewScreenShowsTheMode() {
        SongAreaActivity a = player(0);
        // The first click gives repeat one; the screen is then finished and a new one opened,
        // which must show that mode, so the mode is read back from SongLibrary rather than kept in
        // the old screen.
        click(a.cycleModeButton);
        a.finish();
        SongAreaActivity b = reopen();
        assertEquals(R.drawable.ic_action_av_repeat_one, icon(b.cycleModeButton));
        click(b.cycleModeButton);
        assertEquals("norepeat", SongLibrary.repeatMode);
        assertEquals("No Repeat", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_av_norepeat, icon(b.cycleModeButton));
        // After norepeat, repeatall follows, closing the cycle all, one, none.
        click(b.cycleModeButton);
        assertEquals("repeatall", SongLibrary.repeatMode);
        assertEquals("Repeat All", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_av_repeat_all, icon(b.cycleModeButton));
    }

    @Test
    public void whenTheSongEndsTheScreenShowsTheNextOne() {
        SongAreaActivity a = player(4);
        // 185000 ms is Morning Tide's full 3 : 05, so the song ends; the next one, Apple Orchard
        // after wrapping to 0, must reset the texts and set the bar's max to its 152000 ms (2 :
        // 32).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(185000));
        tick();
        assertEquals("Apple Orchard", service.get().currentSong.getTitle());
        assertEquals("[Apple Orchard, unknown, 0 : 00, 2 : 32]", shownTexts(a.mainLayout).toString());
        assertEquals(152000, a.progressSeekBar.getMax());
    }
}

/*
 * Robolectric tests of MainActivity's main screen: search, the per-song options (playlist,
 * ringtone, share, delete, remove), the now-playing bar's buttons, the sleep timer, repeat mode
 * and the rate-app prompt. Tests launch the activity, reach the Songs tab through the action bar,
 * tap rows and dialog items, and then check the service's state, the bar's texts and icons, or the
 * media store's tables through SQL on the stub's database. Playback over time is driven by idling
 * the main looper for set durations, and service intents are delivered by hand through
 * serviceAction. The helpers read the main field, so each test sets it first.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendezo.musicplayer.stubs.MediaStoreStub;
import com.zendezo.musicplayer.stubs.Services;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTest {

    private MainActivity main;

    /**
     * Selects the Songs tab (index 2) through the action bar and idles so its list is filled.
     */
    private ListView songsTab() {
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(2));
        idle();
        return main.songsFragment.songsListView;
    }

    private void launchAndTapSong(int row) {
        main = launch(MainActivity.class);
        clickRow(songsTab(), row);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the options button of the Songs tab's row and returns the options offered. */
    private ListView options(int row) {
        ListView songs = main.songsFragment.songsListView;
        // populateItems lays out the rows so the row's options button can be found and clicked.
        shadowOf(songs).populateItems();
        click(songs.getChildAt(row).findViewById(R.id.song_options_image_button));
        return (ListView) dialog("Song Options").getView().findViewById(R.id.song_option_listView);
    }

    /**
     * Runs SQL that yields a single value against the media store stub's database.
     */
    private String query(String sql) {
        return DatabaseUtils.stringForQuery(media.database(), sql, null);
    }

    /**
     * Lists a playlist's members as audio_id@play_order, comma-joined in play order; for example,
     * "4@1,1@2,2@3" means audio 4 plays first and audio 2 third.
     */
    private String members(int playlist) {
        return query("SELECT group_concat(audio_id || '@' || play_order) FROM (SELECT * FROM members"
                + " WHERE playlist_id = " + playlist + " ORDER BY play_order)");
    }

    private static int icon(ImageView view) {
        // The drawable resource the view's image was created from, used to tell the play, pause
        // and shuffle icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Harbour Lights' art (64 px) rather than the launcher icon. */
    private static boolean showsArt(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64;
    }

    private String bar() {
        return main.songNameView.getText() + " / " + main.artistNameView.getText();
    }

    /** The titles of the Songs tab's rows marked as playing, as the window last laid them out. */
    private List<String> marked() {
        ListView songs = main.songsFragment.songsListView;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < songs.getChildCount(); i++) {
            View row = songs.getChildAt(i);
            // A playing row is told apart by a ColorDrawable background; only rows that are
            // currently laid out are checked.
            if (row.findViewById(R.id.song_item_layout).getBackground() instanceof ColorDrawable) {
                titles.add(((TextView) row.findViewById(R.id.song_title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void searchShowsTheSongsTabFilteredByTitle() {
        main = launch(MainActivity.class);
        Toolbar toolbar = main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Matching ignores case: "T" finds Lantern Walk and Morning Tide, and "rOa" finds Ember
        // Road.
        search.setQuery("T", false);
        idle();
        // Searching switches the pager to the Songs tab.
        assertEquals(2, main.viewPager.getCurrentItem());
        ListView songs = main.songsFragment.songsListView;
        assertEquals("[Lantern Walk, Morning Tide]", rowTexts(songs, R.id.song_title).toString());
        search.setQuery("rOa", false);
        idle();
        assertEquals("[Ember Road]", rowTexts(songs, R.id.song_title).toString());
        search.setQuery("alba", false); // an artist, not a title
        idle();
        assertEquals("[]", rowTexts(songs, R.id.song_title).toString());
    }

    @Test
    public void addToPlaylistAppendsTheSongLast() {
        main = launch(MainActivity.class);
        songsTab();
        ListView options = options(1);
        // A song in the plain Songs tab gets four options; a song inside a playlist gets a fifth.
        assertEquals("[Add to playlist, Set as ringtone, Share, Delete]",
                rowTexts(options, android.R.id.text1).toString());
        clickRow(options, 0);
        ListView picker = (ListView) dialog("Playlist List").getView().findViewById(R.id.playlist_list_listView);
        assertEquals("[Evening Mix, Workout]", rowTexts(picker, android.R.id.text1).toString());
        clickRow(picker, 0);
        // Evening Mix (playlist 1) already holds two members, so Copper Sky, audio 2, is appended
        // with the next play order, 3.
        assertEquals("4@1,1@2,2@3", members(1));
        assertNull(dialog("Playlist List"));
    }

    @Test
    public void setAsRingtoneAddsARingtoneRow() {
        main = launch(MainActivity.class);
        songsTab();
        clickRow(options(1), 1);
        // Setting a ringtone adds a new audio row above the seeded ids, marked ringtone and not
        // music, pointing at the same file.
        assertEquals("Copper Sky|1|0|" + new File(MediaStoreStub.musicDir(app), "copper_sky.mp3"),
                query("SELECT title || '|' || is_ringtone || '|' || is_music || '|' || _data FROM audio WHERE _id > 7"));
        assertEquals("Copper Sky set as default ringtone", ShadowToast.getTextOfLatestToast());
        // Builds the new row's content URI, which must now be the default ringtone.
        String ringtone = query("SELECT 'content://media/' || volume_name || '/audio/media/' || _id FROM audio WHERE _id > 7");
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());

        // The provider is replaced with one whose insert returns null, so setting Ember Road (row
        // 2) fails.
        Robolectric.setupContentProvider(RowlessMediaStore.class, MediaStoreStub.AUTHORITY);
        clickRow(options(2), 1);
        assertEquals("Unable to set as ringtone", ShadowToast.getTextOfLatestToast());
        // On failure, a toast is shown and the earlier default ringtone stays.
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());
    }

    /** A media store that adds no row, as a phone's may for a file that already has one. */
    public static class RowlessMediaStore extends MediaStoreStub {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void shareOffersTheFileInAChooser() {
        main = launch(MainActivity.class);
        songsTab();
        clickRow(options(1), 2);
        // Share starts a chooser wrapping an ACTION_SEND_MULTIPLE intent whose stream list holds
        // just the song's file URI.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("[" + Uri.fromFile(new File(MediaStoreStub.musicDir(app), "copper_sky.mp3")) + "]",
                streams.toString());
    }

    @Test
    public void deleteAsksAndDeletesOnlyOnYes() {
        main = launch(MainActivity.class);
        songsTab();
        File file = new File(MediaStoreStub.musicDir(app), "copper_sky.mp3");
        // Option 3 is Delete; No closes the dialog and leaves the file, while Yes removes it from
        // disk.
        clickRow(options(1), 3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this audio file from storage ?", shadowOf(ask).getMessage());
        click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(ask.isShowing());
        assertTrue(file.exists());
        clickRow(options(1), 3);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(file.exists());
    }

    @Test
    public void removeFromPlaylistIsOfferedInAPlaylistAndReloadsIt() {
        main = launch(MainActivity.class);
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(3));
        idle();
        // Row 0 is Evening Mix; tapping it filters the Songs tab to its two songs.
        clickRow(main.playlistsFragment.listView, 0); // Evening Mix
        ListView songs = main.songsFragment.songsListView;
        assertEquals("[Ember Road, Morning Tide]", rowTexts(songs, R.id.song_title).toString());
        ListView options = options(0);
        assertEquals("Remove from playlist", rowTexts(options, android.R.id.text1).get(4));
        clickRow(options, 4);
        // Only the remaining member is left, still at play order 2; remaining entries are not
        // renumbered.
        assertEquals("1@2", members(1));
        // The Songs tab reloads the playlist and now lists one song.
        assertEquals("[Morning Tide]", rowTexts(songs, R.id.song_title).toString());
    }

    @Test
    public void playButtonPausesAndResumes() {
        launchAndTapSong(1);
        // While playing, the play button shows the pause icon, and each click toggles both the
        // playback and the icon.
        assertEquals(R.drawable.ic_action_pause, icon(main.playButton));
        click(main.playButton);
        assertFalse(main.musicService.isPlaying());
        assertEquals(R.drawable.ic_action_play, icon(main.playButton));
        click(main.playButton);
        assertTrue(main.musicService.isPlaying());
        assertEquals(R.drawable.ic_action_pause, icon(main.playButton));
    }

    @Test
    public void shuffleButtonSwitchesShuffleAndPlaysAnotherSong() {
        launchAndTapSong(1);
        // Turning shuffle on turns the icon blue and moves playback straight to a different song,
        // which the bar shows; turning it off restores the white icon.
        click(main.shuffleButton);
        assertTrue(main.musicService.shuffle);
        assertEquals(R.drawable.ic_action_av_shuffle2_blue, icon(main.shuffleButton));
        assertTrue(main.musicService.isPlaying());
        String title = main.musicService.currentSong.getTitle();
        assertNotEquals("Copper Sky", title);
        assertEquals(title, main.songNameView.getText().toString());
        click(main.shuffleButton);
        assertFalse(main.musicService.shuffle);
        assertEquals(R.drawable.ic_action_av_shuffle2_white, icon(main.shuffleButton));
    }

    @Test
    public void navigateButtonPlaysTheNextSong() {
        launchAndTapSong(0);
        // Row 0, Apple Orchard, has no 64-px art; the next song by title, Copper Sky, shows
        // Harbour Lights' art.
        assertFalse(showsArt(main.songImage));
        click(main.findViewById(R.id.navigate_button));
        assertTrue(main.musicService.isPlaying());
        assertEquals("Copper Sky / Alba Reyes", bar());
        assertTrue(showsArt(main.songImage));
    }

    @Test
    public void tappingTheBarOpensThePlayerScreen() {
        launchAndTapSong(1);
        // Tapping the bar starts SongAreaActivity.
        click(main.songControlsLayout);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SongAreaActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void barIsRestoredWhenTheScreenBindsWhilePlaying() {
        main = launch(MainActivity.class);
        assertEquals(View.GONE, main.songControlsLayout.getVisibility());
        clickRow(songsTab(), 1);
        // A second launch while the service still plays restores the bar, the art and the pause
        // icon from the service's current song.
        main = launch(MainActivity.class);
        assertEquals(View.VISIBLE, main.songControlsLayout.getVisibility());
        assertEquals("Copper Sky / Alba Reyes", bar());
        assertTrue(showsArt(main.songImage));
        assertEquals(R.drawable.ic_action_pause, icon(main.playButton));
    }

    @Test
    public void backFromThePlayerScreenTheBarAndMarkShowItsSong() {
        ActivityController<MainActivity> screen = launchController(MainActivity.class);
        main = screen.get();
        clickRow(songsTab(), 1);
        // The main screen is paused and stopped while the player screen is in front.
        screen.pause().stop();
        SongAreaActivity player = launch(SongAreaActivity.class);
        player.progressTimer.cancel();
        // Next on the player moves from Copper Sky to Ember Road.
        click(player.nextButton);
        // Restarting and resuming the main screen must update the bar and the row mark to the song
        // changed elsewhere.
        screen.restart().start().resume();
        idle();
        assertEquals("Ember Road / Bram Kettle", bar());
        assertEquals("[Ember Road]", marked().toString());
    }

    private void serviceAction(String action) {
        // Sends the named action to MusicService, delivers the queued start to the service, then
        // idles so the activity's callbacks run.
        app.startService(new Intent("com.zendezo.musicplayer.action." + action)
                .setComponent(new ComponentName(app, MusicService.class)));
        Services.deliverStarts(service);
        idle();
    }

    @Test
    public void barAndMarkFollowTheServicesCallbacks() {
        launchAndTapSong(1);
        assertTrue(showsArt(main.songImage));
        // NEXT_SONG moves from Copper Sky to Ember Road; the bar, the row mark and the art all
        // follow.
        serviceAction("NEXT_SONG");
        assertEquals("Ember Road / Bram Kettle", bar());
        assertEquals("[Ember Road]", marked().toString());
        assertFalse(showsArt(main.songImage));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241)); // Ember Road ends
        // When a song ends, the next by title starts playing.
        assertEquals("Lantern Walk / Bram Kettle", bar());
        // TOGGLE_PLAYBACK pauses, and the activity shows the play icon.
        serviceAction("TOGGLE_PLAYBACK");
        assertFalse(main.musicService.isPlaying());
        assertEquals(R.drawable.ic_action_play, icon(main.playButton));
    }

    @Test
    public void sleepTimerStopsPlaybackAfterTheMinutesGiven() {
        launchAndTapSong(1);
        shadowOf(main).clickMenuItem(R.id.action_sleep_timer);
        idle();
        DialogFragment sleep = dialog("Sleep Time");
        ((EditText) sleep.getView().findViewById(R.id.sleep_time_edittext)).setText("2");
        click(sleep.getView().findViewById(R.id.ok_timeset_dialog_button));
        assertNull(dialog("Sleep Time"));
        MusicService music = service.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(music.isPlaying());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At expiry, the player is released, the service stops itself and clears its static
        // instance, and the activity finishes.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music.mediaPlayer).getState());
        assertTrue(shadowOf(music).isStoppedBySelf());
        assertNull(MusicService.instance);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sleepTimeNeedsAWholeNumberOfMinutes() {
        main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_sleep_timer);
        idle();
        DialogFragment sleep = dialog("Sleep Time");
        View error = sleep.getView().findViewById(R.id.timeset_error);
        View ok = sleep.getView().findViewById(R.id.ok_timeset_dialog_button);
        // An empty field shows the error and keeps the dialog open.
        click(ok);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(sleep.getDialog().isShowing());
        ((EditText) sleep.getView().findViewById(R.id.sleep_time_edittext)).setText("1.5");
        click(ok);
        assertEquals("Enter time in right format", ShadowToast.getTextOfLatestToast());
        assertTrue(sleep.getDialog().isShowing());
    }

    @Test
    public void repeatModeDialogSetsTheMode() {
        main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_repeat_mode);
        idle();
        DialogFragment cycle = dialog("Cycle Mode");
        // Picking Repeat One sets the static repeatMode to "repeatone", shows a toast and closes
        // the dialog.
        click(cycle.getView().findViewById(R.id.repeat_one_radio_button));
        assertEquals("repeatone", SongLibrary.repeatMode);
        assertEquals("Repeat One", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("Cycle Mode"));
    }

    @Test
    public void rateAppPromptAsksUntilRated() {
        main = launch(MainActivity.class);
        // The rate prompt shows on launch; Later starts nothing and leaves it to show again on the
        // next launch.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        click(ask.getButton(AlertDialog.BUTTON_NEGATIVE)); // Later
        assertFalse(ask.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        main = launch(MainActivity.class);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE)); // Rate now
        // Rate now opens a market: URI with ACTION_VIEW and stores apprated = 1 in the app's
        // preferences.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        assertEquals(1, app.getSharedPreferences(app.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE).getInt("apprated", 0));
        launch(MainActivity.class);
        // Once the app is rated, the latest dialog is still the dismissed one, so no new prompt
        // was shown.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rateNowWithoutAStoreAppStillRemembersTheRating() {
        main = launch(MainActivity.class);
        // With activity checks on, starting an intent that no activity resolves throws, as when no
        // store app is installed; the rating must be stored anyway.
        shadowOf(app).checkActivities(true);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, app.getSharedPreferences(app.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE).getInt("apprated", 0));
    }
}

/*
 * Robolectric tests that drive MainActivity's library side: the info tab's counts and rows, the
 * Albums, Artists and Playlists tabs, and the add, rename and delete playlist dialogs. Each test
 * launches the activity, moves to a tab with onTabSelected or the pager, and idles so the
 * fragment's list is filled. It then taps rows or dialog buttons and reads back the Songs tab's
 * titles, a list's row texts or the playlist names stored in the media store. The private helpers
 * at the end read the main field, so each test sets it before calling them.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendezo.musicplayer.models.Album;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

public class LibraryTabsTest extends AppTest {

    /**
     * Set by each test through launch; every helper below reads it.
     */
    private MainActivity main;

    @Test
    public void libraryTabCountsMusicAndRowsOpenTheirTabs() {
        main = launch(MainActivity.class);
        View info = main.libraryInfoFragment.getView();
        // Song 7 is not music; song 6 (zero duration) is still music and counted.
        assertEquals("6", text(info, R.id.info_songs_count));
        assertEquals("3", text(info, R.id.info_albums_count));
        assertEquals("3", text(info, R.id.info_artists_count));
        assertEquals("2", text(info, R.id.info_playlists_count));
        // Pairs each info row's layout id with the pager index it must open: 1 Albums, 4 Artists,
        // 3 Playlists, in the tab order LIBRARY, ALBUMS, SONGS, PLAYLISTS, ARTISTS.
        int[][] rowToTab = {{R.id.albums_info_linear_layout, 1}, {R.id.artists_info_linear_layout, 4},
                {R.id.playlists_info_linear_layout, 3}};
        for (int[] r : rowToTab) {
            click(libraryRow(r[0]));
            // Both the pager and the action bar's selected tab are checked, so a row tap must move
            // the two together.
            assertEquals(r[1], main.viewPager.getCurrentItem());
            assertEquals(r[1], main.getSupportActionBar().getSelectedNavigationIndex());
        }
    }

    @Test
    public void recentlyAddedListsNewestFirstAndSongsRowListsAllAgain() {
        main = launch(MainActivity.class);
        // Index 2 is the Songs tab; only five of the six counted songs are listed, since the
        // zero-duration one is left out of the list though counted.
        click(libraryRow(R.id.recently_added__songs_info_linear_layout));
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("[Lantern Walk, Apple Orchard, Morning Tide, Ember Road, Copper Sky]",
                songTitles().toString());
        // The Songs row lists the same five again, now by title from A to Z.
        click(libraryRow(R.id.songs_info_linear_layout));
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("[Apple Orchard, Copper Sky, Ember Road, Lantern Walk, Morning Tide]",
                songTitles().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: no file, no bitmap
    public void albumsTabShowsArtAndCountsAndTapListsTheAlbumsSongs() {
        main = launch(MainActivity.class);
        main.onTabSelected(1);
        idle();
        // Albums are listed by name, and each row's count matches its songs: Harbour Lights has 2,
        // and tapping it later lists exactly two titles.
        ListView albums = main.albumsFragment.albumsListView;
        assertEquals("[Field Recordings, Harbour Lights, Night Market]",
                rowTexts(albums, R.id.album_name_textView).toString());
        assertEquals("[1 Songs, 2 Songs, 3 Songs]", rowTexts(albums, R.id.album_noOfSongs_textView).toString());
        // Row 1 is Harbour Lights, the album with art.
        BitmapDrawable art = (BitmapDrawable) art(albums, 1);
        // assertSame shows the row draws the very Bitmap object held by the Album in the static
        // albumList.
        assertSame(((Album) AlbumsFragment.albumList.get(1)).getArt(), art.getBitmap());
        assertEquals(32, art.getBitmap().getWidth()); // 64 px art, decoded at half size
        // An album without art gets the default art.
        assertTrue(BitmapFactory.decodeResource(app.getResources(), R.drawable.default_album_art)
                .sameAs(((Album) AlbumsFragment.albumList.get(0)).getArt()));

        // Tapping an album switches to the Songs tab filtered to that album's songs.
        clickRow(albums, 1);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("[Copper Sky, Morning Tide]", songTitles().toString());
    }

    @Test
    public void afterARotationAnAlbumTapStillListsTheAlbumsSongs() {
        ActivityController<MainActivity> screen = launchController(MainActivity.class);
        // The landscape qualifier plus configurationChange recreates the activity, so main is read
        // from the controller only after the change.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        idle();
        main = screen.get();
        main.onTabSelected(1);
        idle();
        // The tap goes to the albums list of the activity in use after rotation, and must still
        // filter the Songs tab.
        clickRow(main.albumsFragment.albumsListView, 1);
        assertEquals("[Copper Sky, Morning Tide]", songTitles().toString());
    }

    @Test
    public void artistsTabShowsCountsAndTapListsTheArtistsSongs() {
        main = launch(MainActivity.class);
        main.onTabSelected(4);
        idle();
        ListView artists = main.artistsFragment.artistListView;
        // subList(1, 3) skips row 0, the "<unknown>" artist whose songs are checked in
        // eachFilterReplacesTheLastOne.
        assertEquals("[Alba Reyes, Bram Kettle]",
                rowTexts(artists, R.id.artist_name_textView).subList(1, 3).toString());
        // Row 2, Bram Kettle, counts 3 tracks, yet tapping it lists 2: the count includes the
        // zero-duration song that the song list drops.
        assertEquals("[1 Songs, 2 Songs, 3 Songs]", rowTexts(artists, R.id.artist_no_of_tracks_textView).toString());

        clickRow(artists, 2);
        assertEquals(2, main.viewPager.getCurrentItem());
        // Silent Intro (zero duration) is left out.
        assertEquals("[Ember Road, Lantern Walk]", songTitles().toString());
    }

    @Test
    public void playlistsTabShowsCountsAndTapListsThePlaylistsSongs() {
        main = launch(MainActivity.class);
        ListView lists = playlists();
        assertEquals("[Evening Mix, Workout]", rowTexts(lists, R.id.playlist_name_textView).toString());
        // Workout is empty, so tapping row 0, Evening Mix, lists its two songs.
        assertEquals("[2 songs, 0 songs]", rowTexts(lists, R.id.no_of_songs_textView).toString());
        clickRow(lists, 0);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("[Ember Road, Morning Tide]", songTitles().toString());
    }

    @Test
    public void addRowCreatesANamedPlaylistAndAnEmptyNameShowsTheError() {
        main = launch(MainActivity.class);
        ListView lists = playlists();
        click(main.playlistsFragment.getView().findViewById(R.id.add_playlist_linear_layout));
        View add = dialog("Add Playlist").getView();
        // With the name field empty, the error shows and nothing is stored.
        click(add.findViewById(R.id.add_playlist_dialog_button));
        assertEquals(View.VISIBLE, add.findViewById(R.id.playlist_name_error).getVisibility());
        assertEquals("[Evening Mix, Workout]", storedPlaylists().toString());

        ((EditText) add.findViewById(R.id.playList_name_edittext)).setText("Road Trip");
        click(add.findViewById(R.id.add_playlist_dialog_button));
        // A valid name closes the dialog, so no fragment is left under its tag.
        assertNull(dialog("Add Playlist"));
        // Names are read sorted, so Road Trip lands between the other two; the on-screen list is
        // reloaded in that same order.
        assertEquals("[Evening Mix, Road Trip, Workout]", storedPlaylists().toString());
        assertEquals("[Evening Mix, Road Trip, Workout]", rowTexts(lists, R.id.playlist_name_textView).toString());
    }

    @Test
    public void longPressRenameNeedsANameThenRenamesThePlaylist() {
        main = launch(MainActivity.class);
        ListView lists = playlists();
        // Row 1 is Workout and option 0 is Rename; picking it closes the options dialog before the
        // rename dialog opens.
        longPressOption(lists, 1, 0);
        assertNull(dialog("Playlist Options"));
        View rename = dialog("Rename Playlist Dialog").getView();
        click(rename.findViewById(R.id.rename_playlist_dialog_button));
        assertEquals(View.VISIBLE, rename.findViewById(R.id.playlist_rename_error).getVisibility());
        assertEquals("[Evening Mix, Workout]", storedPlaylists().toString());

        ((EditText) rename.findViewById(R.id.playList_rename_edittext)).setText("Cool Down");
        click(rename.findViewById(R.id.rename_playlist_dialog_button));
        assertNull(dialog("Rename Playlist Dialog"));
        // Workout became Cool Down, which now sorts first.
        assertEquals("[Cool Down, Evening Mix]", storedPlaylists().toString());
        assertEquals("[Cool Down, Evening Mix]", rowTexts(lists, R.id.playlist_name_textView).toString());
    }

    @Test
    public void longPressDeleteRemovesThePlaylist() {
        main = launch(MainActivity.class);
        ListView lists = playlists();
        // Row 0 is Evening Mix and option 1 is Delete.
        longPressOption(lists, 0, 1);
        assertNull(dialog("Playlist Options"));
        assertEquals("[Workout]", storedPlaylists().toString());
        assertEquals("[Workout]", rowTexts(lists, R.id.playlist_name_textView).toString());
    }

    @Test
    public void eachFilterReplacesTheLastOne() {
        main = launch(MainActivity.class);
        // An empty playlist after a full one lists nothing: the old members are dropped.
        ListView lists = playlists();
        // Evening Mix (2 songs) first, then Workout (0 songs); playlists() is called again because
        // the first tap moved the pager to the Songs tab.
        clickRow(lists, 0);
        clickRow(playlists(), 1);
        assertEquals("[]", songTitles().toString());
        // The "<unknown>" artist's songs show "unknown".
        main.onTabSelected(4);
        idle();
        // Row 0 is the "<unknown>" artist, whose single song shows "unknown" in its artist column.
        clickRow(main.artistsFragment.artistListView, 0);
        assertEquals("[Apple Orchard]", songTitles().toString());
        assertEquals("[unknown]", rowTexts(main.songsFragment.songsListView, R.id.song_artist).toString());
        // Another album after the first lists only its own songs.
        main.onTabSelected(1);
        idle();
        // Harbour Lights, then Night Market: the second filter lists only Night Market's two
        // songs.
        clickRow(main.albumsFragment.albumsListView, 1);
        clickRow(main.albumsFragment.albumsListView, 2);
        assertEquals("[Ember Road, Lantern Walk]", songTitles().toString());
    }

    /**
     * Moves to the info tab and idles so its fragment view is laid out before the row is looked
     * up.
     */
    private View libraryRow(int id) {
        main.viewPager.setCurrentItem(0);
        idle();
        return main.libraryInfoFragment.getView().findViewById(id);
    }

    /**
     * Selects the Playlists tab (index 3) and idles so its list is filled before it is returned.
     */
    private ListView playlists() {
        main.onTabSelected(3);
        idle();
        return main.playlistsFragment.listView;
    }

    /** Long-presses the playlist row and picks the option (0 Rename, 1 Delete). */
    private void longPressOption(ListView list, int row, int option) {
        // populateItems lays out the rows so getChildAt(row) returns a view to pass to the
        // listener.
        shadowOf(list).populateItems();
        // The long-click listener is called directly with the row's view, position and id, as a
        // real long press would pass them.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
        idle();
        clickRow((ListView) dialog("Playlist Options").getView().findViewById(R.id.playlist_options_listView), option);
    }

    /**
     * Returns null when no fragment has the tag, which the tests use to check that a dialog has
     * closed.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<String> songTitles() {
        return rowTexts(main.songsFragment.songsListView, R.id.song_title);
    }

    /**
     * Reads the names straight from the media store's playlists table, sorted by name, so the
     * result does not depend on the UI.
     */
    private List<String> storedPlaylists() {
        List<String> names = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] {"name"}, null, null, "name")) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * populateItems is needed first so the row's view exists before its ImageView is read.
     */
    private static android.graphics.drawable.Drawable art(ListView list, int row) {
        shadowOf(list).populateItems();
        return ((ImageView) list.getChildAt(row).findViewById(R.id.album_art_imageView)).getDrawable();
    }
}

/*
 * Robolectric tests of MainActivity's start-up: the five action bar tabs kept in step with the
 * pager, an empty library when no media provider answers, and a song tap that starts playback and
 * fills the now-playing bar.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendezo.musicplayer.stubs.Services;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

public class MainActivityTest extends AppTest {

    @Test
    public void opensWithFiveTabsKeptInStepWithThePager() {
        MainActivity main = launch(MainActivity.class);
        ActionBar bar = main.getSupportActionBar();
        assertEquals(5, bar.getTabCount());
        String[] titles = {"LIBRARY", "ALBUMS", "SONGS", "PLAYLISTS", "ARTISTS"};
        // Checks each tab's title in order, which fixes the pager indices the other tests use.
        for (int i = 0; i < 5; i++) assertEquals(titles[i], bar.getTabAt(i).getText().toString());
        // Selecting a tab moves the pager, and moving the pager selects the tab, so the sync runs
        // both ways.
        bar.selectTab(bar.getTabAt(3));
        idle();
        assertEquals(3, main.viewPager.getCurrentItem());
        main.viewPager.setCurrentItem(1);
        idle();
        assertEquals(1, bar.getSelectedNavigationIndex());
    }

    @Test
    public void withoutTheMediaStoreItOpensWithNoSongs() {
        ShadowContentResolver.reset(); // no provider answers, as without the storage permission
        // After the reset, the service field is given a fresh install.
        service = Services.install();
        MainActivity main = launch(MainActivity.class);
        assertEquals("0", ((TextView) main.findViewById(R.id.info_songs_count)).getText().toString());
    }

    @Test
    public void tappingASongPlaysItAndShowsItInTheBar() {
        MainActivity main = launch(MainActivity.class);
        main.onTabSelected(2);
        idle();
        ListView songs = main.songsFragment.songsListView;
        assertEquals("[Apple Orchard, Copper Sky, Ember Road, Lantern Walk, Morning Tide]",
                rowTexts(songs, R.id.song_title).toString());
        // Row 1 is Copper Sky; the tap must start the service playing it and show the bar with its
        // title and artist.
        clickRow(songs, 1);
        assertTrue(main.musicService.isPlaying());
        assertEquals("Copper Sky", main.musicService.currentSong.getTitle());
        assertEquals(View.VISIBLE, main.songControlsLayout.getVisibility());
        assertEquals("Copper Sky", main.songNameView.getText().toString());
        assertEquals("Alba Reyes", main.artistNameView.getText().toString());
    }
}

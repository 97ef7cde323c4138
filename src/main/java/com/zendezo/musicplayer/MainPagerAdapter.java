/*
 * Supplies the five main tabs to the activity's ViewPager: library info, albums, songs, playlists
 * and artists at positions 0 to 4. Each fragment built in getItem is also written into the
 * matching MainActivity field. That is how other code, such as the search listener, reaches the
 * songs page. Tab titles come from five string resources, upper-cased.
 */
package com.zendezo.musicplayer;

import android.support.v4.app.Fragment;

import java.util.Locale;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final MainActivity activity;

    public MainPagerAdapter(MainActivity ma, android.support.v4.app.FragmentManager fm) {
        super(fm);
        activity = ma;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment and stores it on the activity.
        if (position == 0) {
            activity.libraryInfoFragment = new LibraryInfoFragment();
            return activity.libraryInfoFragment;
        } else if (position == 1) {
            activity.albumsFragment = new AlbumsFragment();
            return activity.albumsFragment;
        } else if (position == 2) {
            activity.songsFragment = new SongsFragment();
            return activity.songsFragment;
        } else if (position == 3) {
            activity.playlistsFragment = new PlaylistsFragment();
            return activity.playlistsFragment;
        } else if (position == 4) {
            activity.artistsFragment = new ArtistsFragment();
            return activity.artistsFragment;
        }

        // A position outside 0 to 4 falls back to a library info page, so getItem never returns
        // null.
        activity.libraryInfoFragment = new LibraryInfoFragment();
        return activity.libraryInfoFragment;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing uses the default locale, so titles follow the device language's case rules.
        Locale l = Locale.getDefault();
        switch (position) {
            case 0:
                return activity.getString(R.string.title_section1).toUpperCase(l);
            case 1:
                return activity.getString(R.string.title_section2).toUpperCase(l);
            case 2:
                return activity.getString(R.string.title_section3).toUpperCase(l);
            case 3:
                return activity.getString(R.string.title_section4).toUpperCase(l);
            case 4:
                return activity.getString(R.string.title_section5).toUpperCase(l);
        }
        // There is no title for positions beyond the five that getCount reports.
        return null;
    }
}

package com.zendezo.musicplayer;

import android.support.v4.app.Fragment;

import java.util.Locale;

/**
 * Five tabs: library info, albums, songs, playlists, artists.
 */
public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final MainActivity activity;

    public MainPagerAdapter(MainActivity ma, android.support.v4.app.FragmentManager fm) {
        super(fm);
        activity = ma;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment and stores it on the activity. Field names do not match
        // the tab types; for example, albumFragment holds the playlists fragment.
        if (position == 0) {
            activity.listFragment = new LibraryInfoFragment();
            return activity.listFragment;
        } else if (position == 1) {
            activity.secondaryFragment = new AlbumsFragment();
            return activity.secondaryFragment;
        } else if (position == 2) {
            activity.songsFragment = new SongsFragment();
            return activity.songsFragment;
        } else if (position == 3) {
            activity.albumFragment = new PlaylistsFragment();
            return activity.albumFragment;
        } else if (position == 4) {
            activity.dialogFragment = new ArtistsFragment();
            return activity.dialogFragment;
        }

        // Any position outside 0 to 4 falls back to the library info tab.
        activity.listFragment = new LibraryInfoFragment();
        return activity.listFragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of positions handled in both methods above and below.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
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
        // Positions outside 0 to 4 have no title.
        return null;
    }
}

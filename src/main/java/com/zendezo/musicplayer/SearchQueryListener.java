/*
 * Turns each change of the search text into a live song filter. It switches the pager to the songs
 * tab, stores search mode and the lower-cased text in SongLibrary, and reloads the songs fragment
 * if one exists. Both callbacks return false, leaving the SearchView's default handling in place.
 */
package com.zendezo.musicplayer;

class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {

    final MainActivity activity;

    SearchQueryListener(MainActivity ma) {
        activity = ma;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Switch to the songs fragment if not already there.
        if (activity.viewPager.getCurrentItem() != 2) {
            activity.viewPager.setCurrentItem(2);
        }

        SongLibrary.listType = "search";
        SongLibrary.searchText = newText.toLowerCase();
        if (activity.songsFragment != null) {
            activity.songsFragment.reloadSongs();
        }
        return false;
    }
}

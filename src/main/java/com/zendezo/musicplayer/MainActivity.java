/*
 * Wires the library screen: onCreate finds the views, attaches the click listeners and builds one
 * action-bar tab per pager page, then onStart binds and starts MusicService once. The update
 * methods all read musicService without a null check, so they need the connection to have been
 * made. Refresh requests from fragments and dialogs all end in onTabSelected(2), which reloads the
 * songs page. refreshAll redraws the art, title, artist and play icon from the service's
 * currentSong.
 */
package com.zendezo.musicplayer;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendezo.musicplayer.dialogs.CycleModeDialog;
import com.zendezo.musicplayer.dialogs.PlaylistsChangeListener;
import com.zendezo.musicplayer.dialogs.SleepTimeDialog;
import com.zendezo.musicplayer.dialogs.SleepTimeListener;
import com.zendezo.musicplayer.models.Song;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: five tabs in a ViewPager kept in step with the action bar's tabs, and the
 * now-playing bar, which follows the music service's callbacks.
 */
public class MainActivity extends AppCompatActivity implements ActionBar.TabListener, SongClickedListener,
        Refreshable, ArtistClickedListener, PlaylistListener, TabSelectionListener, PlaylistsChangeListener,
        SleepTimeListener, AlbumArtListener, SongInfoListener, SongArtistListener, PlayerCloseListener,
        PlayButtonListener, QueueRefreshListener {

    /**
     * These pages are not assigned in this class, and songsFragment and playlistsFragment are only
     * read behind null checks, so calls made before they are set do nothing.
     */
    LibraryInfoFragment libraryInfoFragment;
    AlbumsFragment albumsFragment;
    SongsFragment songsFragment;
    PlaylistsFragment playlistsFragment;
    ArtistsFragment artistsFragment;
    ViewPager viewPager;

    /**
     * The shuffle, next, sleep-timer and redraw methods use this directly; only onResume checks
     * serviceBound first.
     */
    MusicService musicService;
    boolean serviceBound = false;
    /**
     * Holds musicService.shuffle as read right after each toggle, and picks the blue (on) or white
     * (off) shuffle icon.
     */
    boolean shuffleToggled = false;
    /**
     * Becomes non-null on the first onStart, which keeps bind and start from running again on
     * later starts of the same activity instance.
     */
    Intent serviceIntent;
    private MusicServiceConnection serviceConnection = new MusicServiceConnection(this);

    LinearLayout mainLayout;
    LinearLayout songControlsLayout;
    ImageView songImage;
    TextView songNameView;
    TextView artistNameView;
    ImageButton playButton;
    ImageButton shuffleButton;
    Bitmap albumArt;
    /**
     * albumArtUri is the base album-art content URI, and currentArtUri is that base with the
     * current album id appended as its last path segment.
     */
    Uri albumArtUri;
    Uri currentArtUri;

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The editor is created once here and kept for the activity's life; its changes take
        // effect only once it is applied or committed.
        preferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        songControlsLayout = (LinearLayout) findViewById(R.id.song_controls_layout);
        songImage = (ImageView) findViewById(R.id.song_image);
        songNameView = (TextView) findViewById(R.id.song_name_textView);
        artistNameView = (TextView) findViewById(R.id.artist_name_textView);
        playButton = (ImageButton) findViewById(R.id.play_button);
        shuffleButton = (ImageButton) findViewById(R.id.shuffle_button);
        playButton.setOnClickListener(new ToggleImageClickListener(this));
        shuffleButton.setOnClickListener(new MainShuffleClickListener(this));
        findViewById(R.id.navigate_button).setOnClickListener(new NavigateClickListener(this));
        songControlsLayout.setOnClickListener(new OpenSongAreaClickListener(this));

        // One action-bar tab per page; the pager follows the tabs and the tabs follow the pager.
        ActionBar actionBar = getSupportActionBar();
        // Tab navigation mode is set before any tab is added below.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TabPagerCallback(this, actionBar));
        // Tabs are added in page order with the adapter's titles, so tab position i is pager page
        // i, which onTabSelected relies on.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
        }

        // Shown on every creation, rotation included, until the key holds exactly 1; with no
        // stored value the default 0 shows it.
        if (preferences.getInt("apprated", 0) != 1) {
            new AlertDialog.Builder(this)
                    .setMessage("Enjoying " + getString(R.string.app_name) + "? Please take a moment to rate it.")
                    .setPositiveButton("Rate now", new RateAppDialogListener(this))
                    .setNegativeButton("Later", new CancelDialogListener(this))
                    .show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bound and started once, as in SongAreaActivity, so the service outlives this screen.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            startService(serviceIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player screen may have moved to another song while this screen was hidden.
        if (serviceBound && musicService.isPlaying()) {
            refreshAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that is not bound throws IllegalArgumentException, hence the
        // guard. The service was also started, so unbinding alone does not stop it.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A handled item returns true to consume the selection; any other item falls through to
        // the superclass.
        if (item.getItemId() == R.id.action_sleep_timer) {
            new SleepTimeDialog().show(getSupportFragmentManager(), "Sleep Time");
            return true;
        } else if (item.getItemId() == R.id.action_repeat_mode) {
            new CycleModeDialog().show(getSupportFragmentManager(), "Cycle Mode");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A colour from the album art, or #2196f3 when there is no decodable art.
     */
    public int getDominantColor(Uri artUri) {
        // If the album has no art, openInputStream throws FileNotFoundException, an IOException,
        // and the fallback is returned. A stream that is not an image decodes to null and also
        // gives the fallback. Otherwise Palette picks the colour, and uses the fallback when it
        // finds no dominant swatch.
        int fallback = Color.parseColor("#2196f3");
        try (InputStream artStream = getContentResolver().openInputStream(artUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(artStream);
            return bitmap == null ? fallback : Palette.generate(bitmap).getDominantColor(fallback);
        } catch (IOException e) {
            return fallback;
        }
    }

    /** Switches shuffle and goes on to the next song, which shuffle now picks. */
    void toggleShuffle() {
        // Order matters: the service toggles first, shuffleToggled then reads the new state for
        // the icon, and playNext runs last so the next song is chosen under the new mode.
        musicService.toggleShuffle();
        shuffleToggled = musicService.shuffle;
        shuffleButton.setImageResource(shuffleToggled ? R.drawable.ic_action_av_shuffle2_blue
                : R.drawable.ic_action_av_shuffle2_white);
        musicService.playNext();
        refreshAll();
    }

    /** Goes on to the next song. */
    void playNext() {
        musicService.playNext();
        refreshAll();
    }

    /* Tabs. */

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
        // The Songs tab lists whatever SongLibrary's filter now holds.
        if (position == 2 && songsFragment != null) {
            songsFragment.reloadSongs();
        }
    }

    @Override
    public void refresh() {
        onTabSelected(2);
    }

    @Override
    public void onArtistClicked() {
        onTabSelected(2);
    }

    @Override
    public void onPlaylistSelected() {
        onTabSelected(2);
    }

    @Override
    public void onPlaylistsChanged() {
        if (playlistsFragment != null) {
            playlistsFragment.refreshPlaylists();
        }
    }

    @Override
    public void setSleepTime(long sleepTime) {
        // The value is passed on unchanged; scheduleStop decides its unit and performs the stop.
        musicService.scheduleStop(sleepTime);
    }

    /* The now-playing bar. */

    @Override
    public void onSongClicked(int position, String listType, long playlistId, long artistId, long albumId, String searchText) {
        // None of the parameters is used; the bar redraws from the service's currentSong instead.
        refreshAll();
        // The service starts the song once it is prepared.
        playButton.setImageResource(R.drawable.ic_action_pause);
    }

    @Override
    public void updateAlbumArt() {
        albumArtUri = Uri.parse("content://media/external/audio/albumart");
        currentArtUri = ContentUris.withAppendedId(albumArtUri, musicService.currentSong.getAlbumId());
        // The old bitmap is recycled before the new decode, so songImage must get a new image in
        // both branches below.
        if (albumArt != null) {
            albumArt.recycle();
        }
        try (InputStream artStream = getContentResolver().openInputStream(currentArtUri)) {
            albumArt = BitmapFactory.decodeStream(artStream);
            songImage.setImageBitmap(albumArt);
        } catch (IOException e) {
            songImage.setImageResource(R.mipmap.ic_launcher);
        }
        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.gradient);
        // getDominantColor opens and decodes the same art a second time. MULTIPLY tints the
        // gradient with that colour, or with the fallback when there is no usable art.
        backgroundDrawable.setColorFilter(getDominantColor(currentArtUri), PorterDuff.Mode.MULTIPLY);
        mainLayout.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void updateSongInfo() {
        // currentSong must be set, or getTitle throws NullPointerException.
        Song song = musicService.currentSong;
        songNameView.setText(song.getTitle());
        songControlsLayout.setVisibility(LinearLayout.VISIBLE);
        // Marks the song that now plays.
        if (songsFragment != null) {
            songsFragment.refreshAdapter();
        }
    }

    @Override
    public void updateSongArtist() {
        artistNameView.setText(musicService.currentSong.getArtist());
    }

    @Override
    public void updatePlayButton() {
        // playPauseIcon is a drawable resource id chosen by the service, so the icon follows the
        // service's state rather than this screen's.
        playButton.setImageResource(musicService.playPauseIcon);
    }

    @Override
    public void refreshAll() {
        // Each step reads musicService.currentSong, so all four need a bound service that has a
        // current song.
        updateAlbumArt();
        updateSongInfo();
        updateSongArtist();
        updatePlayButton();
    }

    @Override
    public void onPlayerClosed() {
        // Closes only this screen; the service keeps running because onStart also started it.
        finish();
    }
}

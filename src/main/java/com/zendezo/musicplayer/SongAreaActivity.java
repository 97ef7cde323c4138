/*
 * Full-screen player screen. It loads the song list from SongLibrary, wires each control to its
 * listener class, and binds and starts MusicService in onStart. The service triggers redraws
 * through the listener interfaces. The update methods each read the Song at
 * musicService.currentIndex in songs, so they need the service connected and that index valid for
 * this list. The background is a gradient tinted with an accent colour taken from the album art,
 * with blue as the fallback.
 */
package com.zendezo.musicplayer;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendezo.musicplayer.dialogs.PlaylistsChangeListener;
import com.zendezo.musicplayer.dialogs.PositionSelectListener;
import com.zendezo.musicplayer.models.Song;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

public class SongAreaActivity extends android.support.v7.app.AppCompatActivity implements PlayerCloseListener, PlayButtonListener,
                                                    SongArtistListener, QueueRefreshListener, AlbumArtListener,
                                                        SongInfoListener, PlaylistListener, PositionSelectListener,
                                                            PlaylistsChangeListener {

    LinearLayout mainLayout;

    TextView titleText;
    TextView artistText;
    TextView durationText;
    TextView currentTimeText;

    ImageView albumArtView;

    ImageButton shuffleButton;
    ImageButton previousButton;
    ImageButton playPauseButton;
    ImageButton nextButton;
    ImageButton cycleModeButton;
    ImageButton equalizerButton;
    ImageButton songsListButton;
    ImageButton songsOptionsButton;

    SeekBar progressSeekBar;
    Intent serviceIntent;
    MusicService musicService;
    /**
     * Owned by this activity: created in the constructor, then cancelled, purged and set to null
     * in onDestroy so none of its scheduled tasks keep running.
     */
    Timer progressTimer;
    Uri albumArtUri;
    /**
     * Set by updateAlbumArt and loadAlbumBackground; onPositionSelected reads it for the
     * background tint after updateAlbumArt has refreshed it.
     */
    Uri albumArtItemUri;
    Bitmap albumArtBitmap;
    /**
     * Holds the last colour computed by extractAccentColor.
     */
    int accentColor;
    ArrayList songs;
    boolean shuffleEnabled = false;
    /**
     * onDestroy unbinds only while this is set.
     */
    boolean serviceBound = false;
    boolean userSeeking;

    /**
     * A single connection object per activity, so the one bound in onStart is the same one unbound
     * in onDestroy.
     */
    private ServiceConnection serviceConnection = new SongAreaServiceConnection(this);

    public SongAreaActivity() {
        progressTimer = new Timer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_area);
        getSupportActionBar().hide();

        // Loaded before the controls are wired, since every update method indexes this list.
        songs = SongLibrary.loadSongs(this);

        /* Buttons. */
        mainLayout = (LinearLayout) findViewById(R.id.song_area_main_layout);
        shuffleButton = (ImageButton) findViewById(R.id.shuffle_song_area_imageButton);
        previousButton = (ImageButton) findViewById(R.id.previous_song_song_area_imageButton);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause_song_song_area_imageButton);
        nextButton = (ImageButton) findViewById(R.id.next_song_song_area_imageButton);
        cycleModeButton = (ImageButton) findViewById(R.id.cycle_mode_song_area_imageButton);
        albumArtView = (ImageView) findViewById(R.id.album_art_song_area_imageView);
        progressSeekBar = (SeekBar) findViewById(R.id.song_progress_seekBar);
        equalizerButton = (ImageButton) findViewById(R.id.equalizer_song_area_imageButton);
        durationText = (TextView) findViewById(R.id.song_duration_time_song_area_textView);
        currentTimeText = (TextView) findViewById(R.id.song_current_time_song_area_textView);
        songsListButton = (ImageButton) findViewById(R.id.songs_list_song_area_imageButton);
        songsOptionsButton = (ImageButton) findViewById(R.id.songs_options_song_area_imageButton);

        shuffleButton.setOnClickListener(new ShuffleClickListener(this));

        previousButton.setOnClickListener(new PreviousClickListener(this));

        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        progressSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        /* Control repeat type. */
        if (SongLibrary.repeatMode.equals("repeatall")) {
            // The icon reflects the stored repeat mode; a value other than the three checked
            // strings keeps the layout's default icon.
            cycleModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_av_repeat_all));
        } else if (SongLibrary.repeatMode.equals("repeatone")) {
            cycleModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_av_repeat_one));
        } else if (SongLibrary.repeatMode.equals("norepeat")) {
            cycleModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_av_norepeat));
        }

        // Loop button click listener
        cycleModeButton.setOnClickListener(new RepeatClickListener(this));

        /* Equalizer. */
        equalizerButton.setOnClickListener(new EqualizerClickListener(this));

        /* Song list. */
        songsListButton.setOnClickListener(new SongsListClickListener(this));

        /* Song options. */
        songsOptionsButton.setOnClickListener(new SongOptionsClickListener(this));
    }

    /**
     * Converts milliseconds to "m : ss". For example, 185000 gives 3 minutes, and 185000 % 60000 =
     * 5000 ms gives 5 seconds, so the result is "3 : 05". Minutes are not wrapped into hours, so
     * 3900000 gives "65 : 00".
     */
    private String formatTime(long time) {
        int minutes = (int) (time / (60 * 1000));
        int seconds = (int) ((time % (60 * 1000))/1000);

        return String.valueOf(minutes) + " : " + String.format("%02d", seconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that is not bound throws IllegalArgumentException, which the
        // serviceBound check avoids.
        if (serviceConnection != null && serviceBound) {
            unbindService(serviceConnection);
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground; the null check makes the bind and start
        // happen once per activity instance.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Starting the service as well as binding it keeps it alive after this activity
            // unbinds, until it stops itself.
            startService(serviceIntent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * Functions related to backgrounds.
     */

    Drawable loadAlbumBackground(Song s) {
        /* Get album art if it exists. */
        albumArtUri = Uri.parse("content://media/external/audio/albumart");
        // The art URI is the base plus the song's album id. Both URIs are kept in fields, and the
        // tinted gradient is applied to mainLayout and also returned.
        albumArtItemUri = ContentUris.withAppendedId(albumArtUri, s.getAlbumId());
        // Apply background.
        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.gradient2);
        backgroundDrawable.setColorFilter(extractAccentColor(albumArtItemUri), PorterDuff.Mode.MULTIPLY);
        mainLayout.setBackgroundDrawable(backgroundDrawable);
        return backgroundDrawable;
    }

    /*
     * Duration formatters.
     */

    String formatDuration(long time) {
        // Same arithmetic as formatTime: 61000 ms gives min 1 and sec 1, shown as "1 : 01".
        int min = (int) (time / (60 * 1000));
        int sec = (int) ((time % (60 * 1000)) / 1000);
        // Format with leading zero so we get e.g. 3:05 instead of 3:5.
        return String.valueOf(min) + " : " + String.format("%02d", sec);
    }

    /*
     * ACTIONS.
     */

    final void updateProgress() {
        // The position is in milliseconds, the same unit as the seek bar maximum set from the song
        // duration.
        progressSeekBar.setProgress(musicService.getCurrentPosition());
        currentTimeText.setText(formatDuration(musicService.getCurrentPosition()));
    }

    public int extractAccentColor(Uri albumArtItemUri) {
        // Blue is the default, kept whenever no colour can be drawn from the art.
        accentColor = Color.parseColor("#2196f3");
        try (InputStream artStream = getContentResolver().openInputStream(albumArtItemUri)) {
            // A stream that is not a decodable image yields null, which keeps the default.
            Bitmap sourceBitmap = BitmapFactory.decodeStream(artStream);
            if (sourceBitmap != null) {
                // Palette runs synchronously on the calling thread; if the art has no vibrant
                // swatch, the blue default is returned.
                accentColor = android.support.v7.graphics.Palette.generate(sourceBitmap).getVibrantColor(Color.parseColor("#2196f3"));
            } else {
                accentColor = Color.parseColor("#2196f3");
            }
        } catch (IOException e) {
            // A cover that cannot be opened keeps the default.
            accentColor = Color.parseColor("#2196f3");
        } catch (IllegalArgumentException e) {
            // A URI the resolver rejects also keeps the default.
            accentColor = Color.parseColor("#2196f3");
        }
        return accentColor;
    }

    @Override
    public void onPositionSelected(int position) {
        // The service moves to the chosen queue position and prepares that song before the widgets
        // and this screen redraw.
        musicService.selectSong(position);
        musicService.prepareCurrentSong();
        musicService.updateWidgetFour();
        musicService.updateWidgetFourTwo();
        updateSongInfo();
        updateSongArtist();
        // updateAlbumArt must run before the tint below, because it sets albumArtItemUri for the
        // new song.
        updateAlbumArt();
        // The seek bar maximum is this song's duration in milliseconds, cast to int, and the same
        // duration fills the label.
        Song playSong = (Song) songs.get(musicService.currentIndex);

        // Update the background color.
        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.gradient2);
        backgroundDrawable.setColorFilter(extractAccentColor(albumArtItemUri), PorterDuff.Mode.MULTIPLY);
        mainLayout.setBackgroundDrawable(backgroundDrawable);

        // Reload info
        progressSeekBar.setMax((int)playSong.getDuration());
        playPauseButton.setImageResource(musicService.playPauseIcon);
        durationText.setText(formatTime(playSong.getDuration()));
    }

    @Override
    public void updateAlbumArt() {
        Song playSong = (Song) songs.get(musicService.currentIndex);
        albumArtView = (ImageView) findViewById(R.id.album_art_song_area_imageView);
        albumArtUri = Uri.parse("content://media/external/audio/albumart");
        albumArtItemUri = ContentUris.withAppendedId(albumArtUri, playSong.getAlbumId());
        // The old bitmap is recycled to release its pixel memory before the next cover is decoded.
        if(albumArtBitmap != null) {
            albumArtBitmap.recycle();
        }
        try (InputStream artStream = getContentResolver().openInputStream(albumArtItemUri)) {
            albumArtBitmap = BitmapFactory.decodeStream(artStream);
            albumArtView.setImageBitmap(albumArtBitmap);
        } catch (IOException e) {
            // A cover that cannot be opened shows the no-art drawable instead.
            albumArtView.setImageResource(R.drawable.music_player_no_album_art);
        }
    }

    /**
     * Required by PlaylistsChangeListener; this screen takes no action.
     */
    @Override
    public void onPlaylistsChanged() {

    }

    /**
     * Required by PlaylistListener; this screen takes no action.
     */
    @Override
    public void onPlaylistSelected() {

    }

    @Override
    public void onPlayerClosed() {
        // When the player is closed, this screen finishes as well.
        finish();
    }

    @Override
    public void updateSongArtist() {
        Song playSong = (Song) songs.get(musicService.currentIndex);
        artistText.setText(playSong.getArtist());
    }

    @Override
    public void updateSongInfo() {
        /* Load the song info. */
        Song playSong = (Song) songs.get(musicService.currentIndex);
        titleText.setText(playSong.getTitle());
        durationText.setText(formatTime(playSong.getDuration()));
    }

    @Override
    public void updatePlayButton() {
        // The service picks the icon; this method only shows it.
        playPauseButton.setImageResource(musicService.playPauseIcon);
    }

    @Override
    public void refreshAll() {
        /* Load the info. */
        updateSongInfo();
        updateSongArtist();
        updateAlbumArt();
        // Unlike onPositionSelected, this redraw keeps the same song and does not touch the
        // widgets or the background.
        Song playSong = (Song) songs.get(musicService.currentIndex);

        // We reload the progress and duration information.
        progressSeekBar.setMax((int)playSong.getDuration());
        playPauseButton.setImageResource(musicService.playPauseIcon);
        durationText.setText(formatTime(playSong.getDuration()));
    }
}

/*
 * Runs music playback as an Android service built around one MediaPlayer, and mirrors the current
 * song and play state into an ongoing notification and two home-screen widgets. The song list is
 * loaded once in onCreate. selectSong picks an entry, prepareCurrentSong copies it into
 * currentSong and prepares it asynchronously, and onPrepared starts playback, rebuilds the
 * notification, goes foreground, refreshes the widgets and stores the index in preferences.
 * Notification and widget buttons come back as explicit intents to onStartCommand, which
 * dispatches on the action string. Bound screens register up to two sets of listeners that are
 * called after each change, and the static instance gives receivers and activities a handle on the
 * running service.
 */
package com.zendezo.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.zendezo.musicplayer.models.Song;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Returned by onBind to every client, so all bound components reach this same service object.
     */
    private final IBinder binder = new MusicBinder(this);
    /**
     * Published at the end of onCreate and cleared in onDestroy and in the close action, so it is
     * null while no service is running.
     */
    public static MusicService instance;
    /**
     * One per service, like its player. While true, a play request prepares the current song
     * instead of calling start on a player that has no data source.
     */
    private boolean firstPlayback = true;
    public MediaPlayer mediaPlayer;
    /**
     * Position in playlistSongs; playNext and playPrevious wrap it into the range 0 to size minus
     * 1.
     */
    public int currentIndex;
    public Song selectedSong;
    /**
     * One object for the whole service life. refreshSongState overwrites its fields, so anyone
     * holding this reference sees the new song without receiving a new object.
     */
    public Song currentSong = new Song();
    public long currentSongId;
    /**
     * Drawable id shared by the notification and both widgets; set by togglePlayback, playNext,
     * playPrevious, buildNotification and the close action.
     */
    int playPauseIcon;
    public Uri albumArtBaseUri;
    public Uri currentAlbumArtUri;
    /**
     * Each bitmap is recycled only by its own refresh method, buildNotification or
     * updateWidgetFour, before a new one is decoded.
     */
    Bitmap notificationAlbumArt;
    Bitmap widgetAlbumArt;
    NotificationManager notificationManager;
    private String currentTitle = "";
    private RemoteViews notificationViews;
    private android.support.v4.app.NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    public boolean shuffle = false;
    /**
     * After onCreate this and playlistSongs point at the same list object, so an index means the
     * same song in both.
     */
    private ArrayList allSongs;
    private ArrayList playlistSongs;
    private Random random;
    private PlayButtonListener primaryToggleListener;
    private PlayButtonListener secondaryToggleListener;
    private AlbumArtListener primaryArtRefresher;
    private AlbumArtListener secondaryArtRefresher;
    private SongArtistListener primaryArtistRefresher;
    private SongArtistListener secondaryArtistRefresher;
    private SongInfoListener primaryListRefresher;
    private SongInfoListener secondaryListRefresher;
    QueueRefreshListener primaryCompletionListener;
    QueueRefreshListener secondaryCompletionListener;
    PlayerCloseListener primaryCloseListener;
    PlayerCloseListener secondaryCloseListener;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    Equalizer equalizer;
    Virtualizer virtualizer;
    BassBoost bassBoost;

    /**
     * When no service exists this only asks the system to start one and returns null at once,
     * because onCreate runs later on the main thread. Every caller has to handle a null result.
     */
    public static MusicService getInstance(Context context) {
        if (instance == null) {
            context.startService(new Intent(context, MusicService.class));
        }
        return instance;
    }

    // Copies every property of the selected song into the song that is playing now
    private void refreshSongState() {
        currentSong.setId(selectedSong.getId());
        currentSong.setTitle(selectedSong.getTitle());
        currentSong.setArtist(selectedSong.getArtist());
        currentSong.setDuration(selectedSong.getDuration());

        currentSong.setYear(selectedSong.getYear());
        currentSong.setAlbum(selectedSong.getAlbum());
        currentSong.setAlbumId(selectedSong.getAlbumId());
        currentSong.setPath(selectedSong.getPath());
        currentSong.setTrack(selectedSong.getTrack());
        currentSong.setDateAdded(selectedSong.getDateAdded());
        currentSong.setSize(selectedSong.getSize());
        currentSong.setMimeType(selectedSong.getMimeType());

        // The id is also published to SongLibrary.currentSongId, where other code can read which
        // song is loaded.
        currentSongId = selectedSong.getId();
        SongLibrary.currentSongId = currentSongId;
    }

    /**
     * Only flips the flag; SongLibrary.songCache is left as it is, so an unfinished shuffle round
     * carries over when shuffle is turned back on.
     */
    public void toggleShuffle() {
        if (!shuffle) {
            shuffle = true;
        } else {
            shuffle = false;
        }
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Created when the service object is constructed, so posted tasks run on that thread.
     */
    Handler handler = new Handler();
    /**
     * The close action calls removeCallbacksAndMessages(null) on this handler, which cancels a
     * stop task that is still pending.
     */
    public void scheduleStop(long delay) {
        handler.postDelayed(new ServiceStopTask(MusicService.this), delay);
    }

    /**
     * The argument order differs from setSecondaryListeners, so match arguments by type. The
     * SongArtistListener lands in primaryArtistRefresher.
     */
    public void setPrimaryListeners(AlbumArtListener artListener, SongInfoListener songInfoListener, SongArtistListener songArtistListener,
                                    PlayerCloseListener closeListener, PlayButtonListener playButtonListener,
                                    QueueRefreshListener completionListener)
    {
        primaryArtRefresher = artListener;
        primaryListRefresher = songInfoListener;
        primaryArtistRefresher = songArtistListener;
        primaryCloseListener = closeListener;
        primaryToggleListener = playButtonListener;
        primaryCompletionListener = completionListener;
    }

    /**
     * The listeners are read only after a null check, but the secondary artist and art refreshers
     * are checked only through secondaryListRefresher.
     */
    public void setSecondaryListeners(SongInfoListener songInfoListener,  SongArtistListener songArtistListener, AlbumArtListener artListener,
                                      PlayButtonListener playButtonListener, PlayerCloseListener closeListener,
                                      QueueRefreshListener completionListener)
    {
        secondaryListRefresher = songInfoListener;
        secondaryArtistRefresher = songArtistListener;
        secondaryArtRefresher = artListener;
        secondaryToggleListener = playButtonListener;
        secondaryCloseListener = closeListener;
        secondaryCompletionListener = completionListener;
    }

    public Uri getAlbumArtUri() {
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(sArtworkUri, currentSong.getAlbumId());
    }

    public void seekTo(int millis) {
        mediaPlayer.seekTo(millis);
    }

    /**
     * An out-of-range position leaves the previous selectedSong and currentIndex in place.
     * allSongs and playlistSongs are the same list after onCreate, so an index means the same song
     * in both.
     */
    public Song selectSong(int position) {
        try {
            selectedSong = (Song) allSongs.get(position);
            setCurrentIndex(position);
        } catch (IndexOutOfBoundsException e) {

        }
        return selectedSong;
    }

    /**
     * The partial wake lock keeps the CPU running while the screen is off, and the stream type
     * routes output to the music volume. This service is registered for prepared, completion and
     * error callbacks, and it must be before the first prepare, or onPrepared would never start
     * playback.
     */
    public void configurePlayer() {
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Resets the player to its idle state and builds a MediaStore content URI from the song id. If
     * setting the data source fails, the error is only logged. prepareAsync then throws
     * IllegalStateException on a player that has no source, and that case is turned into a toast.
     * Playback itself begins later in onPrepared.
     */
    public void prepareCurrentSong() {
        mediaPlayer.reset();
        // The song read here comes from currentIndex, while refreshSongState copies selectedSong.
        // The two match only when selectSong was last called with currentIndex, which is the case
        // for next, previous and onStartCommand.
        Song song = (Song)playlistSongs.get(currentIndex);
        refreshSongState();
        long songId = song.getId();
        currentTitle = song.getTitle();
        Uri trackUri = ContentUris.withAppendedId(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                songId);

        try {
            mediaPlayer.setDataSource(getApplicationContext(), trackUri);
        } catch (Exception e) {
            Log.e("MUSIC SERVICE", "Error setting data source", e);
        }
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e)
        {
             // The toast is posted through a Handler on the calling thread rather than shown
             // inline.
             new Handler().post(new ShowUnplayableToast(this));
        }
    }

    /**
     * Returns 0 whenever the player is in a state where its position cannot be read.
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        try {
            currentPosition = mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {

        }
        return currentPosition;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * The index steps back and wraps to the last song. For example, index 0 in a list of 10
     * becomes 9. Shuffle is not consulted here.
     */
    public void playPrevious() {
        currentIndex--;
        if (currentIndex < 0 ) {
            currentIndex = playlistSongs.size()-1;
        }
        selectSong(currentIndex);
        prepareCurrentSong();

        // The pause icon is shown before preparation finishes; onPrepared then rebuilds the
        // notification and refreshes the widgets with the real state.
        playPauseIcon = R.drawable.ic_action_pause;
        updateWidgetFour();
        updateWidgetFourTwo();

    }

    /**
     * In shuffle mode, songCache holds the indices already played this round. Indices are drawn at
     * random until one is neither current (unless it is the only song) nor cached. Outside
     * shuffle, the index advances and wraps to 0.
     */
    public void playNext() {
        if (shuffle) {
            if(!SongLibrary.songCache.contains(currentIndex))
            {
                SongLibrary.songCache.add(currentIndex);
            }
            // A song picked by hand may have been the last one left, and then a new round starts.
            if (SongLibrary.songCache.size() >= playlistSongs.size())
            {
                SongLibrary.songCache.clear();
            }

            int newSong = currentIndex;
            // For example, with 5 songs, a cache of {1,3} and current index 2, the cache becomes
            // {1,2,3} and draws repeat until 0 or 4 comes up. The loop always ends: after the
            // clear above, either the cache is empty, or it holds currentIndex and is smaller than
            // the list, so some other index is free.
            while((newSong == currentIndex && playlistSongs.size() > 1) || SongLibrary.songCache.contains(newSong)) {
                newSong = random.nextInt((playlistSongs.size()));
            }
            currentIndex = newSong;

            // If the pick fills the cache, the round is complete and the cache is cleared. From
            // {1,2,3,4} plus 0, the size reaches 5 and the cache empties.
            SongLibrary.songCache.add(currentIndex);
            if (SongLibrary.songCache.size() == playlistSongs.size())
            {
                SongLibrary.songCache.clear();
            }
        } else {
            currentIndex++;
            if (currentIndex >= playlistSongs.size()) {
                currentIndex = 0;
            }
        }
        selectSong(currentIndex);
        prepareCurrentSong();

        playPauseIcon = R.drawable.ic_action_pause;
        updateWidgetFour();
        updateWidgetFourTwo();
    }

    /**
     * The first play on this service's player prepares the song, and onPrepared starts it. Later
     * plays resume with start().
     */
    public void togglePlayback() {
        // On the first call the player is still preparing, so the check at the end reads false and
        // shows the play icon. onPrepared later rebuilds the notification with the pause icon.
        if (isPlaying()) {
            pause();
        } else {
            if (!firstPlayback) {
                mediaPlayer.start();
            } else {
                prepareCurrentSong();
            }
        }
        if (isPlaying()) {
            playPauseIcon = R.drawable.ic_action_pause;
        } else {
            playPauseIcon = R.drawable.ic_action_play;
        }
        // notificationViews, notificationBuilder and notification must already exist here. They
        // are built in onCreate when the list has songs, and otherwise only in onPrepared.
        notificationViews.setImageViewResource(R.id.playpauseImageView, playPauseIcon);
        notificationBuilder.setContent(notificationViews);
        // The id 1569 matches the one used by startForeground, so this replaces the foreground
        // notification instead of adding a second one.
        notificationManager.notify(1569, notification);
        // Cleared after every call, including one that only paused, so from then on a play request
        // resumes with start().
        firstPlayback = false;
        updateWidgetFour();
        updateWidgetFourTwo();
        // When this is reached through the TOGGLE_PLAYBACK action, onStartCommand calls these same
        // listeners again after this method returns.
        if (primaryToggleListener != null) {
            primaryToggleListener.updatePlayButton();
        }
        if (secondaryToggleListener != null) {
            secondaryToggleListener.updatePlayButton();
        }
    }

    /**
     * Builds a fresh notification for the song at currentIndex in playlistSongs. The album art
     * comes from the MediaStore, and the launcher icon is used when the art stream cannot be
     * opened. Each button is wired to an explicit service intent whose action string
     * onStartCommand dispatches on. The PendingIntents share request code 0 but differ in action,
     * so the system keeps them apart.
     */
    public void buildNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendInt = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationViews = new RemoteViews(getPackageName(),
                    R.layout.notification_layout);

        Song nowPlaying = (Song)playlistSongs.get(currentIndex);
        albumArtBaseUri = Uri.parse("content://media/external/audio/albumart");
        currentAlbumArtUri = ContentUris.withAppendedId(albumArtBaseUri, nowPlaying.getAlbumId());
        // The previous bitmap is recycled before a new one is decoded, so repeated rebuilds do not
        // keep every old bitmap alive.
        if(notificationAlbumArt != null) notificationAlbumArt.recycle();
try (InputStream artStream = getContentResolver().openInputStream(currentAlbumArtUri)) {
    notificationAlbumArt = BitmapFactory.decodeStream(artStream);
    notificationViews.setImageViewBitmap(R.id.songImageImageView, notificationAlbumArt);
}
catch (IOException e)
{
    notificationViews.setImageViewResource(R.id.songImageImageView, R.mipmap.ic_launcher);
}
        notificationViews.setTextViewText(R.id.songNameTextView, nowPlaying.getTitle());
        notificationViews.setTextViewText(R.id.songArtistNameTextView, nowPlaying.getArtist());
        notificationViews.setImageViewResource(R.id.prevSongImageView, R.drawable.ic_action_previous);
        if (isPlaying()) {
            playPauseIcon = R.drawable.ic_action_pause;
        } else {
            playPauseIcon = R.drawable.ic_action_play;
        }
        notificationViews.setImageViewResource(R.id.playpauseImageView, playPauseIcon);
        notificationViews.setImageViewResource(R.id.nextSongImageView, R.drawable.ic_action_next);
        ComponentName serviceComponent = new ComponentName(this, MusicService.class);
        Intent previousIntent = new Intent("com.zendezo.musicplayer.action.PREVIOUS_SONG");
        previousIntent.setComponent(serviceComponent);
        PendingIntent prevButtonPendingIntent = PendingIntent.getService(this, 0, previousIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.prevSongImageView, prevButtonPendingIntent);
        Intent toggleIntent = new Intent("com.zendezo.musicplayer.action.TOGGLE_PLAYBACK");
        toggleIntent.setComponent(serviceComponent);
        PendingIntent playButtonPendingIntent = PendingIntent.getService(this, 0, toggleIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.playpauseImageView, playButtonPendingIntent);
        Intent nextIntent = new Intent("com.zendezo.musicplayer.action.NEXT_SONG");
        nextIntent.setComponent(serviceComponent);
        PendingIntent nextButtonPendingIntent = PendingIntent.getService(this, 0, nextIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.nextSongImageView, nextButtonPendingIntent);
        Intent closeIntent = new Intent("com.zendezo.musicplayer.action.CLOSE_NOTIFICATION");
        closeIntent.setComponent(serviceComponent);
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.closeSongImageView, closePendingIntent);
        notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this);

        // Ongoing keeps the notification from being swiped away; the close button and its action
        // are the way to remove it.
        notificationBuilder.setContentIntent(pendInt)
                .setOngoing(true)
                .setContent(notificationViews)
                .setSmallIcon(R.drawable.ic_stat_av_play_circle_outline);
        notification = notificationBuilder.build();
    }


    /**
     * Reads currentSong, not playlistSongs, and uses playPauseIcon exactly as it was last set.
     * Tapping the text area opens MainActivity, and the three buttons send the same service
     * actions as the notification does.
     */
    public void updateWidgetFour() {
        RemoteViews widgetViews = new RemoteViews(getPackageName(), R.layout.music_player_four_widget);
        albumArtBaseUri = Uri.parse("content://media/external/audio/albumart");
        currentAlbumArtUri = ContentUris.withAppendedId(albumArtBaseUri, currentSong.getAlbumId());
        if(widgetAlbumArt != null) widgetAlbumArt.recycle();
        try (InputStream artStream = getContentResolver().openInputStream(currentAlbumArtUri)) {
            widgetAlbumArt = BitmapFactory.decodeStream(artStream);
            widgetViews.setImageViewBitmap(R.id.widget_song_image, widgetAlbumArt);
        }
        catch (IOException e)
        {
            widgetViews.setImageViewResource(R.id.widget_song_image, R.mipmap.ic_launcher);
        }
        widgetViews.setTextViewText(R.id.widget_song_title, currentSong.getTitle());
        widgetViews.setImageViewResource(R.id.widget_previous, R.drawable.ic_action_previous);
        widgetViews.setImageViewResource(R.id.widget_play_pause, playPauseIcon);
        widgetViews.setImageViewResource(R.id.widget_next, R.drawable.ic_action_next);

        ComponentName serviceComponent = new ComponentName(this, MusicService.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_text_layout, pendingIntent);
        PendingIntent playIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.TOGGLE_PLAYBACK").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_play_pause, playIntent);
        PendingIntent nextIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.NEXT_SONG").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_next, nextIntent);
        PendingIntent prevIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.PREVIOUS_SONG").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_previous, prevIntent);

        // Updating by provider component applies these views to every placed instance of that
        // widget.
        ComponentName thisWidget = new ComponentName(this, MusicPlayerFourWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetManager.updateAppWidget(thisWidget, widgetViews);
    }

    /**
     * Unlike the other widget, this one has no album art. It adds a shuffle button and three
     * effect toggles. Each toggle's text is blue when its effect is enabled and white when it is
     * disabled. An effect that has never been created leaves that text color as the layout defines
     * it.
     */
    public void updateWidgetFourTwo() {
        RemoteViews widgetViews = new RemoteViews(getPackageName(), R.layout.music_player_four_two_widget);
        widgetViews.setTextViewText(R.id.widget_song_title_2, currentSong.getTitle());
        widgetViews.setImageViewResource(R.id.widget_previous_2, R.drawable.ic_action_previous);
        widgetViews.setImageViewResource(R.id.widget_play_pause_2, playPauseIcon);
        widgetViews.setImageViewResource(R.id.widget_next_2, R.drawable.ic_action_next);

        if (shuffle) {
            widgetViews.setImageViewResource(R.id.widget_shuffle_2, R.drawable.ic_action_av_shuffle2_blue);
        } else {
            widgetViews.setImageViewResource(R.id.widget_shuffle_2, R.drawable.ic_action_av_shuffle2_white);
        }

        if(equalizer != null) {
            if (equalizer.getEnabled()) {
                widgetViews.setTextColor(R.id.toggle_eq, Color.parseColor("#2196f3"));
            } else {
                widgetViews.setTextColor(R.id.toggle_eq, Color.parseColor("#ffffff"));
            }
        }
        if(virtualizer != null) {
            if (virtualizer.getEnabled()) {
                widgetViews.setTextColor(R.id.toggle_vr, Color.parseColor("#2196f3"));
            } else {
                widgetViews.setTextColor(R.id.toggle_vr, Color.parseColor("#ffffff"));
            }
        }
        if(bassBoost != null) {
            if (bassBoost.getEnabled()) {
                widgetViews.setTextColor(R.id.toggle_bb, Color.parseColor("#2196f3"));
            } else {
                widgetViews.setTextColor(R.id.toggle_bb, Color.parseColor("#ffffff"));
            }
        }
        ComponentName serviceComponent = new ComponentName(this, MusicService.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_text_layout_2, pendingIntent);
        PendingIntent playIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.TOGGLE_PLAYBACK").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_play_pause_2, playIntent);
        PendingIntent nextIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.NEXT_SONG").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_next_2, nextIntent);
        PendingIntent prevIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.PREVIOUS_SONG").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_previous_2, prevIntent);
        PendingIntent shuffleIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.TOGGLE_SHUFFLE").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.widget_shuffle_2, shuffleIntent);
        PendingIntent equalizerIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.TOGGLE_EQUALIZER").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.toggle_eq, equalizerIntent);
        PendingIntent virtualizerIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.TOGGLE_VIRTUALIZER").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.toggle_vr, virtualizerIntent);
        PendingIntent bassboostIntent = PendingIntent.getService(this, 0, new Intent("com.zendezo.musicplayer.action.TOGGLE_BASSBOOST").setComponent(serviceComponent), 0);
        widgetViews.setOnClickPendingIntent(R.id.toggle_bb, bassboostIntent);

        ComponentName thisWidget = new ComponentName(this, MusicPlayerFourTwoWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetManager.updateAppWidget(thisWidget, widgetViews);
    }

    HeadsetReceiver headsetReceiver;

    /**
     * Order matters here. The song list and currentIndex must exist before buildNotification reads
     * them; with no songs, the notification is first built in onPrepared. The player is configured
     * before instance is published.
     */
    public void onCreate() {
        super.onCreate();
        // One list object backs both fields, so selectSong, which indexes allSongs, and the
        // navigation code, which indexes playlistSongs, stay in step.
        allSongs = SongLibrary.loadSongs(this);
        playlistSongs = allSongs;
        preferences = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // The last_song key is seeded with 0 only when absent, so later reads in onStartCommand
        // always find a stored value; commit writes it synchronously.
        if (!preferences.contains(getString(R.string.last_song))) {
            preferencesEditor.putInt(getString(R.string.last_song), 0);
            preferencesEditor.commit();
        }

        random = new Random();
        // The first song is selected until another is, so a play request always has one.
        selectSong(0);
        mediaPlayer = new MediaPlayer();
        // The player is configured before instance is set, so any caller that obtains the service
        // gets a player that already has its listeners.
        configurePlayer();
        instance = this;

       notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (!playlistSongs.isEmpty()) buildNotification();

        // The headset receiver is registered here and unregistered only in the close action.
        headsetReceiver = new HeadsetReceiver();
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);
    }

    /**
     * Clears the static handle, then creates and immediately releases an Equalizer, a Virtualizer,
     * a BassBoost and a PresetReverb on audio session 0. Any runtime exception while doing so, for
     * example on a device without an effect, is swallowed.
     */
    public void onDestroy() {
        instance = null;
        try {
            Equalizer mEqualizer = new Equalizer(0,0);
            Virtualizer mVirtualizer = new Virtualizer(0,0);
            BassBoost mBassBoost = new BassBoost(0,0);
            PresetReverb mPresetReverb = new PresetReverb(0,0);

             if(mEqualizer != null)  mEqualizer.release();
             if(mVirtualizer != null)  mVirtualizer.release();
             if(mBassBoost != null)  mBassBoost.release();
             if(mPresetReverb != null)  mPresetReverb.release();

        }
        catch(UnsupportedOperationException e){

        }
        catch(IllegalStateException e){

        }
        catch (IllegalArgumentException e) {


        } catch(RuntimeException e) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The modes are compared as plain strings from SongLibrary.repeatMode. In repeatall mode,
        // playNext wraps around, so playback never stops.
        if(SongLibrary.repeatMode.equals("repeatall")){
            mediaPlayer.reset();
            playNext();
            if(primaryCompletionListener != null) primaryCompletionListener.refreshAll();
            if(secondaryCompletionListener != null) secondaryCompletionListener.refreshAll();
        }else if(SongLibrary.repeatMode.equals("repeatone")){
            // prepareCurrentSong resets the player itself and reloads the same index, so the song
            // starts again from the beginning.
            prepareCurrentSong();
        }else if(SongLibrary.repeatMode.equals("norepeat")){
            // In norepeat mode playback stops only at the last list position. For example, with 10
            // songs, finishing index 9 does nothing. In shuffle, that stop still depends on the
            // position and not on the round.
            if(currentIndex != playlistSongs.size()-1 ) {
                mediaPlayer.reset();
                playNext();
                if(primaryCompletionListener != null) primaryCompletionListener.refreshAll();
                if(secondaryCompletionListener != null) secondaryCompletionListener.refreshAll();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Resets the player to idle. Returning false makes MediaPlayer also call onCompletion, so
        // the repeat mode decides what plays after an error.
        mediaPlayer.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Rebuilding after start() means isPlaying is true and the notification shows the pause
        // icon. startForeground then posts it under id 1569.
        mediaPlayer.start();

            buildNotification();
            startForeground(1569, notification);
        // buildNotification has set the pause icon, which the widgets show too.
        updateWidgetFour();
        updateWidgetFourTwo();
        // The stored index is what onStartCommand restores on every later start command.
        preferencesEditor.putInt(getString(R.string.last_song), currentIndex);
        preferencesEditor.commit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command first restores the selection from last_song; getInstance returns
        // this service once onCreate has run. Since selectSong also sets currentIndex, the stored
        // index becomes the base for next and previous. For example, with 4 stored, NEXT_SONG
        // selects 4 and then plays 5.
        preferences = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        MusicService service = MusicService.getInstance(getApplicationContext());
        if (service != null) {
            service.selectSong(preferences.getInt(getString(R.string.last_song), 0));
        }
        // A null intent, such as a restart by the system, only restores the selection.
        if (intent != null) {
            String action = intent.getAction();

            if ("com.zendezo.musicplayer.action.TOGGLE_PLAYBACK".equals(action)) {
                togglePlayback();
                if (primaryToggleListener != null) {
                    primaryToggleListener.updatePlayButton();
                }
                if (secondaryToggleListener != null) {
                    secondaryToggleListener.updatePlayButton();
                }
            } else if ("com.zendezo.musicplayer.action.PREVIOUS_SONG".equals(action)) {
                playPrevious();
                if (primaryArtRefresher != null) {
                    primaryArtRefresher.updateAlbumArt();
                    // The primary list and artist refreshers are assumed set whenever the primary
                    // art refresher is.
                    primaryListRefresher.updateSongInfo();
                    primaryArtistRefresher.updateSongArtist();
                }
                if (secondaryListRefresher != null) {
                    secondaryListRefresher.updateSongInfo();
                    secondaryArtistRefresher.updateSongArtist();
                    secondaryArtRefresher.updateAlbumArt();
                }
            } else if ("com.zendezo.musicplayer.action.NEXT_SONG".equals(action)) {
                playNext();
                if (primaryArtRefresher != null) {
                    primaryArtRefresher.updateAlbumArt();
                    primaryListRefresher.updateSongInfo();
                    primaryArtistRefresher.updateSongArtist();
                }
                if (secondaryListRefresher != null) {
                    secondaryListRefresher.updateSongInfo();
                    secondaryArtistRefresher.updateSongArtist();
                    secondaryArtRefresher.updateAlbumArt();
                }
            } else if ("com.zendezo.musicplayer.action.CLOSE_NOTIFICATION".equals(action)) {
                // Teardown runs in this order: stop receiving headset events, cancel any scheduled
                // stop, show the play icon on both widgets, stop and free the player, clear the
                // static handle, remove the foreground notification, stop the service, and finally
                // tell the screens.
                unregisterReceiver(headsetReceiver);
                handler.removeCallbacksAndMessages(null);
                playPauseIcon = R.drawable.ic_action_play;
                updateWidgetFour();
                updateWidgetFourTwo();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                instance = null;
                stopForeground(true);
                stopSelf();
                if (primaryCloseListener != null) {
                    primaryCloseListener.onPlayerClosed();
                }
                if (secondaryCloseListener != null) {
                    secondaryCloseListener.onPlayerClosed();
                }
            } else if ("com.zendezo.musicplayer.action.TOGGLE_SHUFFLE".equals(action)) {
                // Only the second widget shows shuffle, so only that widget is refreshed.
                toggleShuffle();
                updateWidgetFourTwo();
            } else if ("com.zendezo.musicplayer.action.TOGGLE_EQUALIZER".equals(action)) {
                // Each toggle creates a new Equalizer on session 0, releases the one before it, and
                // flips its current enabled state. Any failure leaves the widget unchanged. The
                // virtualizer and bass boost branches follow the same pattern.
                try {
                    Equalizer previousEqualizer = equalizer;
                    equalizer = new Equalizer(0, 0);
                    if (previousEqualizer != null) previousEqualizer.release();
                    if (equalizer.getEnabled()) {
                        equalizer.setEnabled(false);
                    } else {
                        equalizer.setEnabled(true);
                    }
                    updateWidgetFourTwo();
                }
                catch(UnsupportedOperationException e){

                }
                catch(IllegalStateException e){

                }
                catch (IllegalArgumentException e) {


                } catch(RuntimeException e) {

                }
            } else if ("com.zendezo.musicplayer.action.TOGGLE_VIRTUALIZER".equals(action)) {
                try {
                    Virtualizer previousVirtualizer = virtualizer;
                    virtualizer = new Virtualizer(0, 0);
                    if (previousVirtualizer != null) previousVirtualizer.release();
                    if (virtualizer.getEnabled()) {
                        virtualizer.setEnabled(false);
                    } else {
                        virtualizer.setEnabled(true);
                    }
                    updateWidgetFourTwo();
                }
                catch(UnsupportedOperationException e){

                }
                catch(IllegalStateException e){

                }
                catch (IllegalArgumentException e) {


                } catch(RuntimeException e) {

                }
            } else if ("com.zendezo.musicplayer.action.TOGGLE_BASSBOOST".equals(action)) {
                try {
                    BassBoost previousBassBoost = bassBoost;
                    bassBoost = new BassBoost(0, 0);
                    if (previousBassBoost != null) previousBassBoost.release();
                    if (bassBoost.getEnabled()) {
                        bassBoost.setEnabled(false);
                    } else {
                        bassBoost.setEnabled(true);
                    }
                    updateWidgetFourTwo();
                }
                catch(UnsupportedOperationException e){

                }
                catch(IllegalStateException e){

                }
                catch (IllegalArgumentException e) {


                } catch(RuntimeException e) {

                }
            }
        }
        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}

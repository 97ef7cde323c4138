/*
 * Links MainActivity to the bound MusicService and restores the now-playing bar if music is
 * already playing when binding completes. On connect it stores the service on the activity,
 * registers the activity in all six primary listener slots, marks it bound and copies the shuffle
 * flag. If a song is playing, it loads that song's cover and tints the background gradient with
 * the cover's dominant colour. It then fills in the title and artist.
 */
package com.zendezo.musicplayer;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.widget.LinearLayout;

import com.zendezo.musicplayer.models.Song;

import java.io.IOException;
import java.io.InputStream;

class MusicServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MusicServiceConnection(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast needs the service to return a MusicBinder from binding, which holds the service
        // directly.
        MusicBinder musicBinder = (MusicBinder) service;
        activity.musicService = musicBinder.getService();
        activity.musicService.setPrimaryListeners(activity,
                activity, activity, activity, activity,
                activity);
        activity.serviceBound = true;
        activity.shuffleToggled = activity.musicService.shuffle;
        if (activity.musicService.isPlaying()) {
            activity.playButton.setImageResource(activity.musicService.playPauseIcon);
            activity.albumArtUri = Uri.parse("content://media/external/audio/albumart");
            Song song = activity.musicService.currentSong;
            activity.currentArtUri = ContentUris.withAppendedId(activity.albumArtUri, song.getAlbumId());
            // The previous cover bitmap is recycled before a new one replaces it, to free its
            // pixel memory.
            if(activity.albumArt != null) {
                activity.albumArt.recycle();
            }
            try (InputStream albumArtInputStream = activity.getContentResolver().openInputStream(activity.currentArtUri)) {
                activity.albumArt = BitmapFactory.decodeStream(albumArtInputStream);
                activity.songImage.setImageBitmap(activity.albumArt);
            } catch (IOException e) {
                // A cover that cannot be opened is replaced by the launcher icon.
                activity.songImage.setImageResource(R.mipmap.ic_launcher);
            }
            Drawable backgroundDrawable = activity.getResources().getDrawable(R.drawable.gradient);
            // MULTIPLY tints the gradient with the cover's dominant colour, so the background
            // follows the artwork.
            backgroundDrawable.setColorFilter(activity.getDominantColor(activity.currentArtUri),
                    PorterDuff.Mode.MULTIPLY);
            activity.mainLayout.setBackgroundDrawable(backgroundDrawable);
            activity.songNameView.setText(song.getTitle());
            activity.artistNameView.setText(song.getArtist());
            activity.songControlsLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; activity.musicService keeps its last reference.
        activity.serviceBound = false;
    }
}

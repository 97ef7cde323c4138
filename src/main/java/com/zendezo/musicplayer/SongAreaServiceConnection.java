/*
 * Sets up SongAreaActivity once the music service is bound. It stores the service, builds the
 * now-playing screen from the service's current song, registers the activity for service events
 * and starts a 100 ms progress timer. On disconnect it clears only the bound flag.
 */
package com.zendezo.musicplayer;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendezo.musicplayer.models.Song;

import java.io.IOException;
import java.io.InputStream;

class SongAreaServiceConnection implements ServiceConnection
    {
        final SongAreaActivity activity;

        SongAreaServiceConnection(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder)
        {
            // The cast requires the service to hand back a MusicBinder. Any other binder throws
            // ClassCastException.
            MusicBinder musicBinder = (MusicBinder)binder;
            activity.musicService = musicBinder.getService();
            activity.serviceBound = true;
            // Everything below reads this song, so the service must already have a current song
            // when binding completes.
            Song song = activity.musicService.currentSong;
            Drawable drawable = activity.loadAlbumBackground(song);
            activity.mainLayout.setBackgroundDrawable(drawable);

            //initialize album art image view
            activity.albumArtView = (ImageView)activity.findViewById(R.id.album_art_song_area_imageView);
            activity.albumArtUri = Uri.parse("content://media/external/audio/albumart");
            activity.albumArtItemUri = ContentUris.withAppendedId(activity.albumArtUri, song.getAlbumId());

            //get album art
            if(activity.albumArtBitmap != null)
                activity.albumArtBitmap.recycle();
            // The previous bitmap is recycled before a new one is decoded. If the art can't be
            // opened, the placeholder drawable is shown.
            try (InputStream inputStream = activity.getContentResolver().openInputStream(activity.albumArtItemUri))
            {
                activity.albumArtBitmap = BitmapFactory.decodeStream(inputStream);
                activity.albumArtView.setImageBitmap(activity.albumArtBitmap);
            }
            catch(IOException e)
            {
                activity.albumArtView.setImageResource(R.drawable.music_player_no_album_art);
            }

            //initialize song header text
            activity.titleText = (TextView)activity.findViewById(R.id.song_name_song_area_textView);
            activity.artistText = (TextView)activity.findViewById(R.id.song_artist_song_area_textView);
            activity.titleText.setText(song.getTitle());
            activity.artistText.setText(song.getArtist());

            //register the activity as listener for the service's events
            activity.musicService.setSecondaryListeners
                    (activity,activity,activity,activity,activity,activity);

            //initialize progress seekbar
            activity.progressSeekBar.setMax((int)song.getDuration());
            // The first tick runs at once, then one runs every 100 ms. SongProgressTask moves each
            // tick onto the UI thread, because Timer runs tasks on its own thread.
            activity.progressTimer.scheduleAtFixedRate(new SongProgressTask(this),0L,100L);
            activity.playPauseButton.setImageResource(activity.musicService.playPauseIcon);

            //initialize shuffle button
            activity.shuffleButton = (ImageButton)activity.findViewById(R.id.shuffle_song_area_imageButton);
            // The button is blue while shuffle is on and white while it is off, as read from the
            // service at bind time.
            if(activity.musicService.shuffle)
                activity.shuffleButton.setColorFilter(Color.parseColor("#2196f3"));
            else
                activity.shuffleButton.setColorFilter(Color.WHITE);

            //initialize song duration
            activity.durationText = (TextView)activity.findViewById(R.id.song_duration_time_song_area_textView);
            activity.durationText.setText(activity.formatDuration(song.getDuration()));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Only the flag is cleared; musicService still refers to the old service object.
            activity.serviceBound = false;
        }
    }

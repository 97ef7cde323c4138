/*
 * Advances playback to the next track and redraws SongAreaActivity's now-playing screen: title,
 * artist, album art, a tinted background, seek-bar range, play/pause icon and duration. The new
 * track is read from the activity's songs list at the service's current index.
 */
package com.zendezo.musicplayer;

import android.content.ContentUris;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.zendezo.musicplayer.models.Song;

import java.io.IOException;
import java.io.InputStream;

class NextClickListener implements View.OnClickListener
    {
        final SongAreaActivity activity;

        NextClickListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onClick(View view)
        {
            // The service must move its index first, because every later step reads the song at
            // musicService.currentIndex.
            activity.musicService.playNext();
            activity.playPauseButton.setImageResource(R.drawable.ic_action_pause);
            activity.albumArtUri = Uri.parse("content://media/external/audio/albumart");
            // activity.songs must list the same songs in the same order as the service's queue.
            // Otherwise the screen describes a different track from the one playing.
            Song song = (Song)activity.songs.get(activity.musicService.currentIndex);
            activity.titleText.setText(song.getTitle());
            activity.artistText.setText(song.getArtist());
            activity.albumArtItemUri = ContentUris.withAppendedId(activity.albumArtUri, song.getAlbumId());


            //get album art
            if(activity.albumArtBitmap != null)
                activity.albumArtBitmap.recycle();
            // try-with-resources closes the stream. If the provider can't open art for this album,
            // openInputStream throws an IOException and the catch shows the placeholder.
            try (InputStream inputStream = activity.getContentResolver().openInputStream(activity.albumArtItemUri))
            {

                activity.albumArtBitmap = BitmapFactory.decodeStream(inputStream);
                activity.albumArtView.setImageBitmap(activity.albumArtBitmap);

            }
            catch(IOException e)
            {

                activity.albumArtView.setImageResource(R.drawable.music_player_no_album_art);

            }

            //set a gradient background, tinted with a color taken from the album art
            Drawable drawable = activity.getResources().getDrawable(R.drawable.gradient2);
            // MULTIPLY scales each channel of the gradient by the accent colour, so white parts
            // take on the accent and dark parts stay dark.
            drawable.setColorFilter(activity.extractAccentColor(activity.albumArtItemUri), PorterDuff.Mode.MULTIPLY);
            activity.mainLayout.setBackgroundDrawable(drawable);

            //set progress seek bar max to the song duration
            activity.progressSeekBar.setMax((int)song.getDuration());

            //update play/pause image icon
            activity.playPauseButton.setImageResource(activity.musicService.playPauseIcon);

            //update duration text
            activity.durationText.setText(activity.formatDuration(song.getDuration()));
        }
    }

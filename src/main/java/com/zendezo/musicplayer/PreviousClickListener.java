/*
 * Steps playback back one track and redraws SongAreaActivity's now-playing screen from the song at
 * the service's new index: title, artist, album art, a tinted background, seek-bar range,
 * play/pause icon and duration.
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

class PreviousClickListener implements View.OnClickListener
    {
        final SongAreaActivity activity;

        PreviousClickListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onClick(View view)
        {
            // The index must change before anything below reads musicService.currentIndex.
            activity.musicService.playPrevious();
            activity.playPauseButton.setImageResource(R.drawable.ic_action_pause);
            activity.albumArtUri = Uri.parse("content://media/external/audio/albumart");
            // This lookup works only while activity.songs keeps the same order as the service's
            // queue.
            Song song = (Song)activity.songs.get(activity.musicService.currentIndex);
            activity.titleText.setText(song.getTitle());
            activity.artistText.setText(song.getArtist());
            activity.albumArtItemUri = ContentUris.withAppendedId(activity.albumArtUri, song.getAlbumId());

            //get album art
            if(activity.albumArtBitmap != null)
                activity.albumArtBitmap.recycle();
            // The stream is closed automatically. An IOException, such as an album with no stored
            // art, falls through to the placeholder image.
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
            // The colour returned for the same art URI multiplies into the gradient, tinting it
            // toward the album's accent.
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

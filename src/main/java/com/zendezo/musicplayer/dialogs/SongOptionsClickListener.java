/*
 * Acts on the row picked in the song options list, working on the song held by the owning
 * SongOptionsDialog. The row position decides the action: open the playlist picker, register the
 * file in the media store and make it the default ringtone, send it through a share chooser, ask
 * before deleting it, or remove it from the current playlist and notify the host activity. The
 * first four branches dismiss the options dialog before acting. The fifth dismisses it only after
 * notifying the host.
 */
package com.zendezo.musicplayer.dialogs;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zendezo.musicplayer.PlaylistListener;
import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.SongLibrary;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the owning dialog to reach its song, its Dialog and its activity.
 */
class SongOptionsClickListener implements AdapterView.OnItemClickListener{

	final SongOptionsDialog songOptionsDialog;
	SongOptionsClickListener(SongOptionsDialog songOptionsDialog) {
		this.songOptionsDialog=songOptionsDialog;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions follow the order in which SongOptionsDialog adds its option names; reordering
		// either one alone sends taps to the wrong action.
		if(position==0) {
            //add to playlist
            songOptionsDialog.dialog.dismiss();

            // A new picker is given the same song and shown through the activity's support
            // fragment manager.
            PlaylistPickerDialog dialog = new PlaylistPickerDialog();
            dialog.setSong(songOptionsDialog.song);
            dialog.show(songOptionsDialog.getActivity().getSupportFragmentManager(), "Playlist List");

        }else if(position==1) {
            //set as ringtone
            songOptionsDialog.dialog.dismiss();

            try {

                // The song's path is used both for the file size and for the media store data
                // column.
                File source = new File(songOptionsDialog.song.getPath());

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, source.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, songOptionsDialog.song.getTitle());
                // A wildcard MIME type is stored rather than the file's real type.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.MediaColumns.SIZE, source.length());
                // The artist column is filled with the app name, not the song's artist.
                values.put(MediaStore.Audio.Media.ARTIST, songOptionsDialog.getString(R.string.app_name));
                // Only the ringtone flag is set; the notification, alarm and music flags are
                // cleared so the row appears just as a ringtone.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                //Insert it into the database
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());
                // Any exception from the insert or from setting the default ringtone, and an insert
                // that adds no row, land in the catch below and only show a toast.
                Uri newUri = songOptionsDialog.getActivity().getContentResolver().insert(uri, values);
                // The thrown exception is caught below, so a failed insert shows the failure toast
                // and the ringtone is left unchanged.
                if (newUri == null) throw new IllegalStateException("No media store row for " + source);

                // Writing the default ringtone changes a system setting, so this is where a
                // missing permission would surface.
                RingtoneManager.setActualDefaultRingtoneUri(songOptionsDialog.getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);

                Toast.makeText(songOptionsDialog.getActivity(), songOptionsDialog.song.getTitle()+" set as default ringtone", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                // Every failure in this branch ends here with the same toast and no other record.
                Toast.makeText(songOptionsDialog.getActivity(), "Unable to set as ringtone", Toast.LENGTH_LONG).show();
            }


        }else if(position==2) {
            //share
            songOptionsDialog.dialog.dismiss();

            try {

                ArrayList<Uri> uris= new ArrayList<Uri>();
                // A file Uri is built straight from the song's path, and the list holds just this
                // one file.
                uris.add(Uri.fromFile(new File(songOptionsDialog.song.getPath())));
                Intent shareIntent = new Intent();
                // A multiple-send action is used even with one file, so receivers read
                // EXTRA_STREAM as a list.
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // The wildcard type lets the chooser offer any app that accepts shared streams.
                shareIntent.setType("*/*");
                // createChooser makes the system show an app picker every time instead of using a
                // saved default.
                songOptionsDialog.startActivity(Intent.createChooser(shareIntent, "Share audio file..."));

            } catch (Exception e) {
                // Unlike the ringtone branch, a share failure is also printed to the log.
                e.printStackTrace();
                Toast.makeText(songOptionsDialog.getActivity(), "Unable to share", Toast.LENGTH_LONG).show();
            }

        }else if(position==3) {
            //delete
            songOptionsDialog.dialog.dismiss();

            // Made final and captured now so the confirm listener deletes the file of the song
            // shown at this moment.
            final File toBeDeleted= new File(songOptionsDialog.song.getPath());

            AlertDialog.Builder builder = new AlertDialog.Builder(songOptionsDialog.getActivity());
            builder.setMessage("Do you want to delete this audio file from storage ?");
            // Cancelable, so back or an outside tap closes the question without deleting, just
            // like "No".
            builder.setCancelable(true);

            // Deletion happens only in this positive button's listener.
            builder.setPositiveButton(
                    "Yes",
                    new DeleteConfirmListener(SongOptionsClickListener.this, toBeDeleted));

            builder.setNegativeButton(
                    "No",
                    new DeleteCancelListener(SongOptionsClickListener.this));

            AlertDialog alert = builder.create();
            // The options dialog is already dismissed, so the confirmation stands alone on the
            // activity.
            alert.show();

        } else if(position==4) {
            //remove from playlist
            songOptionsDialog.removeFromPlaylist(SongLibrary.playlistId, songOptionsDialog.song.getId());
            // The host is cast only in this branch, so an activity that is not a PlaylistListener
            // throws ClassCastException here after the playlist row has already been deleted.
            songOptionsDialog.host= (PlaylistListener) songOptionsDialog.getActivity();
            songOptionsDialog.host.onPlaylistSelected();
            // The same activity must also implement PlaylistsChangeListener to be told the
            // playlists changed.
            songOptionsDialog.refresher= (PlaylistsChangeListener) songOptionsDialog.getActivity();
            songOptionsDialog.refresher.onPlaylistsChanged();
            // Dismissed last, after the host has been told to reload.
            songOptionsDialog.dialog.dismiss();
        }
		
	}

}

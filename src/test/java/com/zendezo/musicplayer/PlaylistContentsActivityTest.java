/*
 * Opens PlaylistContentsActivity for a playlist name and reads back the song titles its rows show,
 * checking that rows follow each member's play_order and that an empty playlist shows no rows.
 */
package com.zendezo.musicplayer;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlaylistContentsActivityTest extends AppTest {

    private String shownSongs(String playlist) {
        Intent intent = new Intent(app, PlaylistContentsActivity.class).putExtra("playlistName", playlist);
        PlaylistContentsActivity a = Robolectric.buildActivity(PlaylistContentsActivity.class, intent).setup().get();
        idle();
        return rowTexts(a.playlistListView, R.id.song_title).toString();
    }

    @Test
    public void listsThePlaylistsSongsInPlayOrder() {
        assertEquals("[Ember Road, Morning Tide]", shownSongs("Evening Mix"));
    }

    @Test
    public void followsPlayOrderRatherThanTitleOrIdAndShowsNothingForAnEmptyPlaylist() {
        ContentValues member = new ContentValues();
        member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, 3);
        member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, 0);
        // Audio id 3, Lantern Walk, joins playlist 1 at play_order 0, ahead of the seeded members;
        // ordered by title it would come after Ember Road.
        app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", 1), member);
        assertEquals("[Lantern Walk, Ember Road, Morning Tide]", shownSongs("Evening Mix"));
        assertEquals("[]", shownSongs("Workout"));
    }
}

/*
 * Holds the app's song-list state in static fields and builds the visible song list from
 * MediaStore. Callers set listType and the matching id or search text, then call loadSongs.
 * loadSongs queries every music row, keeps the rows that pass the current filter and sorts them.
 * loadPlaylistEntries separately flattens the members of every playlist into allSongs.
 */
package com.zendezo.musicplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zendezo.musicplayer.models.PlaylistEntry;
import com.zendezo.musicplayer.models.Song;

import java.util.ArrayList;
import java.util.Collections;

public class SongLibrary
{

    public SongLibrary()
    {
    }

    /**
     * Returns the same static list object on every call, emptied and refilled. A caller that keeps
     * the reference sees the new contents after a later call.
     */
    public static ArrayList loadSongs(Context context)
    {
        // Emptied first, so an empty or null query result yields an empty list rather than stale
        // songs.
        filteredSongs.clear();
        songCache.clear();
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // Keeps only MediaStore rows flagged as music.
        String selection = "is_music != 0";
        Cursor cursor = contentResolver.query(uri, null, selection, null, null);
        if(cursor != null && cursor.moveToFirst())
        {
            int titleColumn = cursor.getColumnIndex("title");
            int idColumn = cursor.getColumnIndex("_id");
            int artistColumn = cursor.getColumnIndex("artist");
            int artistIdColumn = cursor.getColumnIndex("artist_id");
            int durationColumn = cursor.getColumnIndex("duration");
            int albumIdColumn = cursor.getColumnIndex("album_id");
            int albumColumn = cursor.getColumnIndex("album");
            int dateAddedColumn = cursor.getColumnIndex("date_added");
            int pathColumn = cursor.getColumnIndex("_data");
            // Playlist membership is loaded once, before the row loop, so each row needs only a
            // contains check.
            if(listType.equals("playlist"))
            {
                playlistMemberIds.clear();
                loadPlaylistMemberIds(context);
            }
            do
            {
                long songId = cursor.getLong(idColumn);
                String songTitle = cursor.getString(titleColumn);
                String songArtist = cursor.getString(artistColumn);
                long artistId = cursor.getLong(artistIdColumn);
                long songDuration = cursor.getLong(durationColumn);
                long albumId = cursor.getLong(albumIdColumn);
                String albumName = cursor.getString(albumColumn);
                long songDateAdded = cursor.getLong(dateAddedColumn);
                String songPath = cursor.getString(pathColumn);
                if(songTitle.equals("<unknown>"))
                    songTitle = "unknown";
                if(songArtist.equals("<unknown>"))
                    songArtist = "unknown";
                if(albumName.equals("<unknown>"))
                    albumName = "unknown";
                // Rows with a duration of zero or less are dropped. The "all" and "recent" types
                // keep every other row; "playlist", "artist" and "album" compare against the
                // matching static id. "search" keeps titles whose lower-cased form contains
                // searchText, so "Blue Moon" matches "moon" but not "Moon". An unrecognised
                // listType adds nothing.
                if(songDuration > 0L)
                    if(listType.equals("all") || listType.equals("recent"))
                    {
                        filteredSongs.add(new Song(songId, songTitle, songArtist, artistId, songDuration, albumId, albumName, songDateAdded, "default", true, false, songPath));
                    }
                    else
                    if(listType.equals("playlist"))
                    {
                        // songId is boxed to Long, and Long.equals compares values, so this
                        // matches the ids read from the playlist.
                        if(playlistMemberIds.contains(songId))
                            filteredSongs.add(new Song(songId, songTitle, songArtist, artistId, songDuration, albumId, albumName, songDateAdded, "default", true, false, songPath));
                    }
                    else
                    if(listType.equals("artist"))
                    {
                        if(artistId == SongLibrary.artistId)
                            filteredSongs.add(new Song(songId, songTitle, songArtist, artistId, songDuration, albumId, albumName, songDateAdded, "default", true, false, songPath));
                    }
                    else
                    if(listType.equals("album"))
                    {
                        if(albumId == SongLibrary.albumId)
                            filteredSongs.add(new Song(songId, songTitle, songArtist, artistId, songDuration, albumId, albumName, songDateAdded, "default", true, false, songPath));
                    }
                    else
                    if(listType.equals("search") && songTitle.toLowerCase().contains(searchText))
                        filteredSongs.add(new Song(songId, songTitle, songArtist, artistId, songDuration, albumId, albumName, songDateAdded, "default", true, false, songPath));
            } while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        // Title order is applied first. For "recent" the list is then re-sorted newest first.
        // Collections.sort is stable, so songs with equal dates stay in title order.
        Collections.sort(filteredSongs, new SongTitleComparator());
        if(listType.equals("recent"))
            Collections.sort(filteredSongs, new DateAddedComparator());
        return filteredSongs;
    }

    /**
     * Appends the audio ids of the playlist named by playlistId. The caller clears
     * playlistMemberIds first, so ids from an earlier load don't carry over.
     */
    private static void loadPlaylistMemberIds(Context context)
    {
        String projection[] = {
            "audio_id"
        };
        String volumeName = "external";
        Uri uri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
        ContentResolver contentResolver = context.getContentResolver();
        String audioIdColumn = "audio_id";
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        if(cursor != null && cursor.moveToFirst())
        {
            int columnIndex = cursor.getColumnIndex(audioIdColumn);
            do
            {
                long songId = cursor.getLong(columnIndex);
                playlistMemberIds.add(songId);
            } while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
    }

    /**
     * Fills allSongs with one PlaylistEntry per member of every MediaStore playlist, in play
     * order, so that PlaylistContentsActivity can pick out the songs of its playlist.
     */
    public static void loadPlaylistEntries(Context context)
    {
        // Rebuilt from scratch on each call, so repeated calls don't duplicate entries.
        allSongs.clear();
        ContentResolver contentResolver = context.getContentResolver();
        String projection[] = {
            "_id", "name"
        };
        // Column 0 is _id and column 1 is name, following the projection order.
        Cursor cursor = contentResolver.query(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if(cursor != null && cursor.moveToFirst())
        {
            do
            {
                Uri uri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri("external", cursor.getLong(0));
                // Members come back in play_order, so each playlist's entries keep its sequence.
                Cursor members = contentResolver.query(uri, new String[] {"audio_id"}, null, null, "play_order");
                // On a fresh cursor, moveToNext lands on the first row, so this visits every
                // member. A null cursor adds nothing.
                while(members != null && members.moveToNext())
                    allSongs.add(new PlaylistEntry(cursor.getString(1), members.getLong(0)));
                if(members != null)
                    members.close();
            } while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
    }

    public static String mode;
    /**
     * Chooses loadSongs's filter: "all", "recent", "playlist", "artist", "album" or "search".
     */
    public static String listType = "all";
    /**
     * Filled with PlaylistEntry objects by loadPlaylistEntries, not Song objects.
     */
    public static ArrayList allSongs = new ArrayList();
    private static ArrayList filteredSongs = new ArrayList();
    public static long currentSongId;
    /**
     * albumId, artistId and playlistId are read by loadSongs only when listType is "album",
     * "artist" or "playlist" respectively.
     */
    public static long albumId;
    public static long artistId;
    public static long playlistId;
    /**
     * Matched against lower-cased titles only when listType is "search".
     */
    public static String searchText;
    /**
     * Name of the playlist last opened from the Playlists tab.
     */
    public static String sourceTitle;
    private static ArrayList playlistMemberIds = new ArrayList();
    public static ArrayList songCache = new ArrayList();
    /**
     * Starts at repeatall and is cycled by RepeatClickListener.
     */
    public static String repeatMode = "repeatall";
    private static String pendingQuery = null;
    private static PlaylistEntry currentPlaylist = null;
    private static ArrayList playlistSongs = new ArrayList();

}

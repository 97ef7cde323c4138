// Stand-in for the phone's MediaStore provider (authority "media"), for Robolectric, which has none.
package com.zendezo.musicplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A small MediaStore over an in-memory SQLite database. It serves the URIs the app uses, on any
 * volume name (external, internal):
 * <pre>
 *   content://media/VOLUME/audio/media[/ID]              table audio: query, insert, update, delete
 *   content://media/VOLUME/audio/albums[/ID]             view albums (songs with is_music != 0): query
 *   content://media/VOLUME/audio/artists[/ID]            view artists (same songs): query
 *   content://media/VOLUME/audio/playlists[/ID]          table playlists: query, insert, update, delete
 *   content://media/VOLUME/audio/playlists/ID/members[/ID]  table members: query, insert, update, delete
 *   content://media/VOLUME/audio/albumart/ALBUM_ID       openFile: the album's art file
 * </pre>
 * Deleting a playlist or a song drops its playlist members.
 */
public class MediaStoreStub extends ContentProvider {

    public static final String AUTHORITY = "media";
    /** Class path resource that install() seeds from. */
    public static final String SEED = "/mediastore/seed.tsv";
    /** Folder under the files dir that holds the seeded song files (media/Music) and art (media/albumart). */
    public static final String FOLDER = "media";

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5,
            ARTIST_ID = 6, PLAYLISTS = 7, PLAYLIST_ID = 8, MEMBERS = 9, MEMBER_ID = 10, ALBUM_ART = 11;

    private static final String[] SCHEMA = {
        "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " volume_name TEXT NOT NULL DEFAULT 'external', _data TEXT, title TEXT,"
            + " artist TEXT DEFAULT '<unknown>', artist_id INTEGER DEFAULT 0,"
            + " album TEXT DEFAULT '<unknown>', album_id INTEGER DEFAULT 0,"
            + " duration INTEGER DEFAULT 0, date_added INTEGER, mime_type TEXT, _size INTEGER,"
            + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
            + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)",
        "CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT NOT NULL)",
        "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
            + " date_added INTEGER, date_modified INTEGER)",
        "CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " playlist_id INTEGER NOT NULL, audio_id INTEGER NOT NULL, play_order INTEGER NOT NULL)",
        "CREATE TRIGGER playlist_deleted AFTER DELETE ON playlists"
            + " BEGIN DELETE FROM members WHERE playlist_id = OLD._id; END",
        "CREATE TRIGGER audio_deleted AFTER DELETE ON audio"
            + " BEGIN DELETE FROM members WHERE audio_id = OLD._id; END",
        "CREATE VIEW albums AS SELECT a.album_id AS _id, a.album_id AS album_id, a.album AS album,"
            + " a.artist AS artist, a.artist_id AS artist_id, MAX(art._data) AS album_art,"
            + " COUNT(*) AS numsongs, a.volume_name AS volume_name"
            + " FROM audio a LEFT JOIN album_art art ON art.album_id = a.album_id"
            + " WHERE a.is_music != 0 GROUP BY a.volume_name, a.album_id",
        "CREATE VIEW artists AS SELECT artist_id AS _id, artist_id, artist,"
            + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks, volume_name"
            + " FROM audio WHERE is_music != 0 GROUP BY volume_name, artist_id",
    };

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    /**
     * Registers a fresh provider for authority "media" in the current Robolectric environment,
     * seeds it from {@link #SEED}, writes the seeded files under {@code filesDir/media/} and makes
     * every seeded song playable by MediaPlayer. Call once per test (e.g. in @Before).
     */
    public static MediaStoreStub install(Context context) {
        MediaStoreStub provider = Robolectric.setupContentProvider(MediaStoreStub.class, AUTHORITY);
        try (InputStream in = MediaStoreStub.class.getResourceAsStream(SEED)) {
            if (in == null) throw new FileNotFoundException("class path resource " + SEED);
            provider.seed(context, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return provider;
    }

    /** Lets Robolectric's MediaPlayer prepare and play the song with this id (external volume). */
    public static void registerPlayable(Context context, long songId, int durationMs) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** The folder holding the seeded song files: filesDir/media/Music. */
    public static File musicDir(Context context) {
        return new File(new File(context.getFilesDir(), FOLDER), "Music");
    }

    /** The folder holding the seeded album art: filesDir/media/albumart. */
    public static File artDir(Context context) {
        return new File(new File(context.getFilesDir(), FOLDER), "albumart");
    }

    /** The provider's database, for tests that want to look at the stored rows directly. */
    public SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        String[] paths = {"audio/media", "audio/media/#", "audio/albums", "audio/albums/#",
                "audio/artists", "audio/artists/#", "audio/playlists", "audio/playlists/#",
                "audio/playlists/#/members", "audio/playlists/#/members/#", "audio/albumart/#"};
        for (int i = 0; i < paths.length; i++) {
            matcher.addURI(AUTHORITY, "*/" + paths[i], i + 1);
        }
        // A null name gives an in-memory database, so its rows live only as long as this provider
        // object and install() starts from the seed each time; the phone's MediaStore keeps its
        // rows on disk across restarts.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) db.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** A WHERE clause built from pieces, with its values kept apart as arguments. */
    private static final class Where {
        final StringBuilder clause = new StringBuilder();
        final List<String> args = new ArrayList<>();

        Where and(String sql, String... values) {
            if (sql == null || sql.trim().isEmpty()) return this;
            if (clause.length() > 0) clause.append(" AND ");
            clause.append('(').append(sql).append(')');
            if (values != null) for (String v : values) args.add(v);
            return this;
        }

        String sql() {
            return clause.length() == 0 ? null : clause.toString();
        }

        String[] args() {
            return args.toArray(new String[0]);
        }
    }

    /** Table (or view) and row restriction that a URI stands for. */
    private static final class Target {
        final String table;
        final Where where = new Where();

        Target(String table) {
            this.table = table;
        }
    }

    private int match(Uri uri) {
        int code = matcher.match(uri);
        if (code == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        return code;
    }

    private Target target(Uri uri) {
        List<String> seg = uri.getPathSegments();
        String volume = seg.get(0);
        Target t;
        switch (match(uri)) {
            case AUDIO: case AUDIO_ID:
                t = new Target("audio");
                t.where.and("volume_name = ?", volume);
                break;
            case ALBUMS: case ALBUM_ID:
                t = new Target("albums");
                t.where.and("volume_name = ?", volume);
                break;
            case ARTISTS: case ARTIST_ID:
                t = new Target("artists");
                t.where.and("volume_name = ?", volume);
                break;
            case PLAYLISTS: case PLAYLIST_ID:
                t = new Target("playlists");
                break;
            case MEMBERS: case MEMBER_ID:
                t = new Target("members");
                t.where.and("playlist_id = ?", seg.get(3));
                break;
            default:
                throw new IllegalArgumentException("No rows behind " + uri);
        }
        // URIs ending in a row id (audio/media/7, playlists/2, members/5, ...) select that row.
        if (seg.size() == 4 || seg.size() == 6) t.where.and("_id = ?", uri.getLastPathSegment());
        return t;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Target t = target(uri);
        t.where.and(selection, selectionArgs);
        Cursor c = helper.getReadableDatabase().query(t.table, projection, t.where.sql(),
                t.where.args(), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        switch (match(uri)) {
            case AUDIO:
                v.put("volume_name", uri.getPathSegments().get(0));
                if (v.getAsLong("date_added") == null) v.put("date_added", System.currentTimeMillis() / 1000);
                String path = v.getAsString("_data");
                if (v.getAsString("title") == null && path != null) {
                    String name = new File(path).getName();
                    v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                }
                if (v.getAsString("artist") == null) v.put("artist", "<unknown>");
                if (v.getAsString("album") == null) v.put("album", "<unknown>");
                if (v.getAsLong("artist_id") == null) v.put("artist_id", idFor(db, "artist", v.getAsString("artist")));
                if (v.getAsLong("album_id") == null) v.put("album_id", idFor(db, "album", v.getAsString("album")));
                id = db.insertOrThrow("audio", null, v);
                break;
            case PLAYLISTS:
                id = db.insertOrThrow("playlists", null, v);
                break;
            case MEMBERS:
                String playlistId = uri.getPathSegments().get(3);
                v.put("playlist_id", playlistId);
                if (v.getAsLong("play_order") == null) {
                    v.put("play_order", longFor(db, "SELECT IFNULL(MAX(play_order), 0) + 1 FROM members"
                            + " WHERE playlist_id = ?", playlistId));
                }
                id = db.insertOrThrow("members", null, v);
                break;
            default:
                throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        Uri row = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    /** artist_id or album_id for a name: the one already in use for it, else one past the largest. */
    private static long idFor(SQLiteDatabase db, String column, String name) {
        long known = longFor(db, "SELECT IFNULL(MAX(" + column + "_id), 0) FROM audio WHERE " + column + " = ?", name);
        return known != 0 ? known : longFor(db, "SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio");
    }

    private static long longFor(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = writable(uri);
        t.where.and(selection, selectionArgs);
        int n = helper.getWritableDatabase().update(t.table, values, t.where.sql(), t.where.args());
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = writable(uri);
        t.where.and(selection, selectionArgs);
        // Deleting an audio row here removes only the row and its playlist members, not the file
        // under media/Music; the phone's MediaStore also deletes the song's file.
        int n = helper.getWritableDatabase().delete(t.table, t.where.sql(), t.where.args());
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    private Target writable(Uri uri) {
        Target t = target(uri);
        if (t.table.equals("albums") || t.table.equals("artists")) {
            throw new UnsupportedOperationException(t.table + " are derived from the songs: " + uri);
        }
        return t;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case AUDIO: case MEMBERS: return "vnd.android.cursor.dir/audio";
            case AUDIO_ID: case MEMBER_ID: return "vnd.android.cursor.item/audio";
            case ALBUMS: return "vnd.android.cursor.dir/albums";
            case ALBUM_ID: return "vnd.android.cursor.item/album";
            case ARTISTS: return "vnd.android.cursor.dir/artists";
            case ARTIST_ID: return "vnd.android.cursor.item/artist";
            case PLAYLISTS: return "vnd.android.cursor.dir/playlist";
            case PLAYLIST_ID: return "vnd.android.cursor.item/playlist";
            default: return null;
        }
    }

    /**
     * albumart/ALBUM_ID opens the file named by that album's album_art; audio/media/ID opens the
     * song's _data file. No row or no file: FileNotFoundException, as on a phone.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        int code = matcher.match(uri);
        SQLiteDatabase db = helper.getReadableDatabase();
        if (code == ALBUM_ART) {
            path = stringFor(db, "SELECT _data FROM album_art WHERE album_id = ?", uri.getLastPathSegment());
        } else if (code == AUDIO_ID) {
            path = stringFor(db, "SELECT _data FROM audio WHERE _id = ? AND volume_name = ?",
                    uri.getLastPathSegment(), uri.getPathSegments().get(0));
        }
        if (path == null || !new File(path).isFile()) throw new FileNotFoundException("No file for " + uri);
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private static String stringFor(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Loads the seed (format described in the file itself) and writes the files it names. */
    private void seed(Context context, InputStream in) throws IOException {
        File music = musicDir(context);
        File art = artDir(context);
        if (!music.isDirectory() && !music.mkdirs()) throw new IOException("cannot create " + music);
        if (!art.isDirectory() && !art.mkdirs()) throw new IOException("cannot create " + art);
        SQLiteDatabase db = helper.getWritableDatabase();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            ContentValues v = new ContentValues();
            switch (f[0]) {
                case "song": {
                    File file = new File(music, f[9]);
                    // Seeded song files hold one line of text, not audio; playback works only
                    // because registerPlayable gives ShadowMediaPlayer a duration for each song's
                    // URI.
                    writeFile(file, ("placeholder audio for " + f[2] + "\n").getBytes(StandardCharsets.UTF_8));
                    v.put("_id", Long.parseLong(f[1]));
                    v.put("volume_name", "external");
                    v.put("title", f[2]);
                    v.put("artist", f[3]);
                    v.put("artist_id", Long.parseLong(f[4]));
                    v.put("album", f[5]);
                    v.put("album_id", Long.parseLong(f[6]));
                    v.put("duration", Long.parseLong(f[7]));
                    v.put("date_added", Long.parseLong(f[8]));
                    v.put("_data", file.getAbsolutePath());
                    v.put("_size", file.length());
                    v.put("mime_type", f[9].endsWith(".ogg") ? "audio/ogg" : "audio/mpeg");
                    v.put("is_music", Integer.parseInt(f[10]));
                    db.insertOrThrow("audio", null, v);
                    registerPlayable(context, Long.parseLong(f[1]), Integer.parseInt(f[7]));
                    break;
                }
                case "art": {
                    File file = new File(art, f[2]);
                    try (InputStream image = MediaStoreStub.class.getResourceAsStream("/mediastore/" + f[2])) {
                        if (image == null) throw new FileNotFoundException("class path resource /mediastore/" + f[2]);
                        writeFile(file, image.readAllBytes());
                    }
                    v.put("album_id", Long.parseLong(f[1]));
                    v.put("_data", file.getAbsolutePath());
                    db.insertOrThrow("album_art", null, v);
                    break;
                }
                case "playlist":
                    v.put("_id", Long.parseLong(f[1]));
                    v.put("name", f[2]);
                    v.put("date_added", Long.parseLong(f[3]));
                    v.put("date_modified", Long.parseLong(f[4]));
                    db.insertOrThrow("playlists", null, v);
                    break;
                case "member":
                    v.put("playlist_id", Long.parseLong(f[1]));
                    v.put("audio_id", Long.parseLong(f[2]));
                    v.put("play_order", Integer.parseInt(f[3]));
                    db.insertOrThrow("members", null, v);
                    break;
                default:
                    throw new IOException("unknown seed row: " + line);
            }
        }
    }

    private static void writeFile(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}

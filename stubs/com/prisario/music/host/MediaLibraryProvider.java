// Stand-in for Android's media library (the MediaStore provider, authority "media"), which Robolectric lacks.
package com.prisario.music.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

/**
 * Stores the rows inserted into audio media, genres, genre members (and images) in an in-memory
 * SQLite database and answers queries on them. Like the real provider, it derives the album and
 * artist rows (ids, names, song counts) from the media rows.
 */
public final class MediaLibraryProvider extends ContentProvider {
	private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ARTISTS = 4, GENRES = 5, GENRE_ID = 6, MEMBERS = 7,
			IMAGES = 8, IMAGE_ID = 9;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("media", "*/audio/media", AUDIO);
		MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
		MATCHER.addURI("media", "*/audio/albums", ALBUMS);
		MATCHER.addURI("media", "*/audio/artists", ARTISTS);
		MATCHER.addURI("media", "*/audio/genres", GENRES);
		MATCHER.addURI("media", "*/audio/genres/#", GENRE_ID);
		MATCHER.addURI("media", "*/audio/genres/#/members", MEMBERS);
		MATCHER.addURI("media", "*/images/media", IMAGES);
		MATCHER.addURI("media", "*/images/media/#", IMAGE_ID);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, _size INTEGER,"
				+ " mime_type TEXT, title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER,"
				+ " track INTEGER, year INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
				+ " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0,"
				+ " date_added INTEGER, date_modified INTEGER)");
		db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, artist TEXT)");
		db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT)");
		db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		db.execSQL("CREATE TABLE genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER, genre_id INTEGER)");
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " mime_type TEXT, title TEXT, date_added INTEGER)");
		db.execSQL("CREATE VIEW album_info AS SELECT albums._id AS _id, albums._id AS album_id, albums.album AS album,"
				+ " albums.artist AS artist, COUNT(audio._id) AS numsongs, NULL AS album_art"
				+ " FROM albums JOIN audio ON audio.album_id = albums._id GROUP BY albums._id");
		db.execSQL("CREATE VIEW artist_info AS SELECT artists._id AS _id, artists.artist AS artist,"
				+ " COUNT(DISTINCT audio.album_id) AS number_of_albums, COUNT(audio._id) AS number_of_tracks"
				+ " FROM artists JOIN audio ON audio.artist_id = artists._id GROUP BY artists._id");
		db.execSQL("CREATE VIEW members AS SELECT genres_map._id AS _id, audio_id, genre_id, title, artist, artist_id, album,"
				+ " album_id, duration, _data, is_music"
				+ " FROM genres_map JOIN audio ON audio._id = genres_map.audio_id");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		int match = MATCHER.match(uri);
		if (idColumn(match) != null) {
			selection = and(selection, idColumn(match));
			args = withId(args, uri);
		}
		String table;
		switch (match) {
		case AUDIO_ID:
		case AUDIO:
			table = "audio";
			break;
		case ALBUMS:
			table = "album_info";
			break;
		case ARTISTS:
			table = "artist_info";
			break;
		case GENRE_ID:
		case GENRES:
			table = "genres";
			break;
		case MEMBERS:
			table = "members";
			break;
		case IMAGE_ID:
		case IMAGES:
			table = "images";
			break;
		default:
			return null;
		}
		Cursor cursor = db.query(table, projection, selection, args, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/** The column that the id in a uri naming one row (or one genre's members) stands for. */
	private static String idColumn(int match) {
		switch (match) {
		case AUDIO_ID:
		case GENRE_ID:
		case IMAGE_ID:
			return "_id";
		case MEMBERS:
			return "genre_id";
		default:
			return null;
		}
	}

	private static String and(String selection, String column) {
		String condition = column + " = ?";
		return selection == null ? condition : "(" + selection + ") AND " + condition;
	}

	/** The arguments with the uri's id (its fourth path segment) added for and()'s parameter. */
	private static String[] withId(String[] args, Uri uri) {
		String[] all = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
		all[all.length - 1] = uri.getPathSegments().get(3);
		return all;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = new ContentValues(values);
		long id;
		switch (MATCHER.match(uri)) {
		case AUDIO:
			String path = values.getAsString("_data");
			String name = path == null ? "" : new File(path).getName();
			if (values.get("_display_name") == null) {
				values.put("_display_name", name);
			}
			if (values.get("title") == null) {
				values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
			}
			if (values.get("artist") == null) {
				values.put("artist", "<unknown>");
			}
			if (values.get("album") == null) {
				values.put("album", path == null ? "<unknown>" : new File(path).getParentFile().getName());
			}
			if (values.get("date_added") == null) {
				values.put("date_added", System.currentTimeMillis() / 1000);
			}
			values.put("artist_id", findOrInsert("artists", new String[] { "artist" }, values.getAsString("artist")));
			values.put("album_id", findOrInsert("albums", new String[] { "album", "artist" }, values.getAsString("album"),
					values.getAsString("artist")));
			id = db.insert("audio", null, values);
			break;
		case GENRES:
			id = findOrInsert("genres", new String[] { "name" }, values.getAsString("name"));
			break;
		case MEMBERS:
			values.put("genre_id", Long.parseLong(uri.getPathSegments().get(3)));
			id = db.insert("genres_map", null, values);
			break;
		case IMAGES:
			id = db.insert("images", null, values);
			break;
		default:
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	/** The id of the row with these values, inserted when there is none. */
	private long findOrInsert(String table, String[] columns, String... values) {
		String where = "";
		for (String column : columns) {
			where += (where.isEmpty() ? "" : " AND ") + column + " = ?";
		}
		Cursor cursor = db.query(table, new String[] { "_id" }, where, values, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		ContentValues row = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			row.put(columns[i], values[i]);
		}
		return db.insert(table, null, row);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int match = MATCHER.match(uri);
		if (idColumn(match) != null) {
			selection = and(selection, idColumn(match));
			args = withId(args, uri);
		}
		int count;
		switch (match) {
		case AUDIO_ID:
		case AUDIO:
			count = db.update("audio", values, selection, args);
			break;
		default:
			// Only audio rows can be updated here, and every other uri changes nothing and gives
			// 0, unlike Android's media provider, which also updates other tables such as images.
			return 0;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int match = MATCHER.match(uri);
		if (idColumn(match) != null) {
			selection = and(selection, idColumn(match));
			args = withId(args, uri);
		}
		int count;
		switch (match) {
		case AUDIO_ID:
		case AUDIO:
			count = db.delete("audio", selection, args);
			db.execSQL("DELETE FROM genres_map WHERE audio_id NOT IN (SELECT _id FROM audio)");
			break;
		case MEMBERS:
			count = db.delete("genres_map", selection, args);
			break;
		case IMAGE_ID:
		case IMAGES:
			count = db.delete("images", selection, args);
			break;
		default:
			return 0;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// This stub reports no MIME type for any uri, unlike Android's media provider, which
		// answers types such as "vnd.android.cursor.dir/audio" for its audio and image uris.
		return null;
	}
}

package com.prisario.music.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lb.library.DateUtil;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * The app's own tables: playlists (id 1 is the favourites), custom artwork of songs (s_kind 0) and
 * sets (s_kind 1), equalizer presets, and the songs of each playlist (p_id -2 holds the recently
 * played songs, sort being the time of the last play).
 */
public final class DefaultSchemaUpgrader extends SchemaUpgrader {

	/**
	 * Every table dropped on upgrade. A table added to getSql must be listed here too, or CREATE
	 * IF NOT EXISTS keeps it with its old columns.
	 */
	private static final String[] TABLES = { "playlist", "album_picture", "effect", "playlist_music" };

	@Override
	public String getSql(int index) {
		switch (index) {
		case 0:
			return "CREATE TABLE IF NOT EXISTS playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, setup_time TEXT, sort INTEGER DEFAULT 0)";
		case 1:
			return "CREATE TABLE IF NOT EXISTS album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_id INTEGER, s_name TEXT, s_kind INTEGER, path TEXT)";
		case 2:
			return "CREATE TABLE IF NOT EXISTS effect (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, b1 INTEGER, b2 INTEGER, b3 INTEGER, b4 INTEGER, b5 INTEGER)";
		case 3:
			return "CREATE TABLE IF NOT EXISTS playlist_music (_id INTEGER PRIMARY KEY AUTOINCREMENT, p_id INTEGER, m_id INTEGER, sort INTEGER DEFAULT 0)";
		default:
			return null;
		}
	}

	/** Drops every table and creates them again with the default presets and playlists. */
	@Override
	public void upgrade(Context context, SQLiteDatabase db, int version) {
		// Every version change loses all stored playlists, artwork, presets and playlist songs.
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		createTables(context, db);
		insertDefaultEffects(context, db);
		ContentValues values = new ContentValues();
		for (String name : context.getResources().getStringArray(R.array.default_playlist)) {
			values.clear();
			values.put("name", name);
			// Dropping the table also resets its AUTOINCREMENT counter, so the first name of
			// default_playlist gets _id 1, the favourites.
			values.put("setup_time", DateUtil.format(System.currentTimeMillis()));
			db.insert("playlist", null, values);
		}
	}
}

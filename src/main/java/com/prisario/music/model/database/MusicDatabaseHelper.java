/*
 * Opens "musicplayer.db" at schema version 21 and hands schema work to a DefaultSchemaUpgrader. On
 * first creation it creates the tables, inserts the default equalizer effects, then adds one
 * playlist row per name in the default_playlist array, each stamped with the current time
 * formatted by DateUtil. Version changes go to the upgrader together with the old version.
 */
package com.prisario.music.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.library.DateUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public final class MusicDatabaseHelper extends SQLiteOpenHelper {

	private SchemaUpgrader upgrader;
	private Context context;

	public MusicDatabaseHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade on databases created
		// with an older one.
		super(context, "musicplayer.db", null, 21);
		this.upgrader = new DefaultSchemaUpgrader();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		upgrader.createTables(context, db);
		SchemaUpgrader.insertDefaultEffects(context, db);

		// 插入默认播放列表
		String[] names = context.getResources().getStringArray(R.array.default_playlist);
		if (names != null) {
			ContentValues values = new ContentValues();
			for (String name : names) {
				// One ContentValues is reused, so it is cleared before each row to stop the
				// previous row's values from carrying over.
				values.clear();
				values.put("name", name);
				values.put("setup_time", DateUtil.format(System.currentTimeMillis()));
				db.insert("playlist", null, values);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only oldVersion is passed; the upgrader gets no target version.
		upgrader.upgrade(context, db, oldVersion);
	}

}

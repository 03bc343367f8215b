/*
 * Base for schema creation and migration: subclasses supply SQL statements by index and the
 * upgrade steps. createTables runs statements 0 through 3 in that order. The static
 * insertDefaultEffects fills the "effect" table with one row per equalizer preset name, pairing
 * each name with a fixed row of five band values.
 */
package com.prisario.music.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import samsung.music.samsungplayer.musicsamsung.R;

public abstract class SchemaUpgrader {

	/**
	 * Receives the previous schema version as given to onUpgrade.
	 */
	public abstract void upgrade(Context context, SQLiteDatabase db, int version);

	/**
	 * Must return a runnable statement for at least indexes 0 to 3, which createTables executes.
	 */
	public abstract String getSql(int index);

	public void createTables(Context context, SQLiteDatabase db) {
		db.execSQL(getSql(0));
		db.execSQL(getSql(1));
		db.execSQL(getSql(2));
		db.execSQL(getSql(3));
	}

	public static void insertDefaultEffects(Context context, SQLiteDatabase db) {
		// Twenty-four rows of five values, stored in columns b1 to b5 in order. Row i goes with
		// preset name i, so the eq_presetName array must hold at most 24 names or bands[i] throws;
		// with fewer names the trailing rows go unused. For example, name index 2 is stored with
		// b1=500, b2=300, b3=-200, b4=400, b5=400.
		int bands[][] = new int[24][];
		bands[0] = new int[] { 0, 0, 0, 0, 0 };
		bands[1] = new int[] { 300, 0, 0, 0, 300 };
		bands[2] = new int[] { 500, 300, -200, 400, 400 };
		bands[3] = new int[] { 600, 0, 200, 400, 100 };
		bands[4] = new int[] { 0, 0, 0, 0, 0 };
		bands[5] = new int[] { 300, 0, 0, 200, -100 };
		bands[6] = new int[] { 400, 100, 900, 300, 0 };
		bands[7] = new int[] { 500, 300, 0, 100, 300 };
		bands[8] = new int[] { 400, 200, -200, 200, 500 };
		bands[9] = new int[] { -100, 200, 500, 100, -200 };
		bands[10] = new int[] { 500, 300, -100, 300, 500 };
		bands[11] = new int[] { 500, 300, 200, 400, 400 };
		bands[12] = new int[] { 600, 400, 100, 0, 0 };
		bands[13] = new int[] { 0, 0, 100, 400, 600 };
		bands[14] = new int[] { 600, 300, 100, 300, 600 };
		bands[15] = new int[] { -300, -200, 300, 280, -100 };
		bands[16] = new int[] { 600, 500, 0, 300, 50 };
		bands[17] = new int[] { 500, 50, 350, 0, -480 };
		bands[18] = new int[] { 500, 30, 0, 30, 500 };
		bands[19] = new int[] { 350, 0, -100, -50, 300 };
		bands[20] = new int[] { 550, 0, -120, -400, 300 };
		bands[21] = new int[] { -300, 0, 300, -100, 100 };
		bands[22] = new int[] { 300, 200, 250, 420, 410 };
		bands[23] = new int[] { 520, 300, -300, 250, 400 };
		String[] presetNames = context.getResources().getStringArray(R.array.eq_presetName);
		if (presetNames != null) {
			ContentValues cvEffect = new ContentValues();
			for (int i = 0; i < presetNames.length; i++) {
				// Cleared each pass because one ContentValues serves every row.
				cvEffect.clear();
				cvEffect.put("name", presetNames[i]);
				cvEffect.put("b1", bands[i][0]);
				cvEffect.put("b2", bands[i][1]);
				cvEffect.put("b3", bands[i][2]);
				cvEffect.put("b4", bands[i][3]);
				cvEffect.put("b5", bands[i][4]);
				db.insert("effect", null, cvEffect);
			}
		}
	}
}

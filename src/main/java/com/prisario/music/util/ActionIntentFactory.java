package com.prisario.music.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.service.MusicPlayService;

/**
 * Builds the intents that start MusicPlayService, plus helpers for strings, image paths and
 * ringtones.
 */
public final class ActionIntentFactory {

	/** An explicit intent to MusicPlayService with the action. */
	public static Intent createIntent(Context context, String action) {
		// Explicit component, so only MusicPlayService receives it, whatever the action string.
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		return intent;
	}

	public static Intent createIntentWithArg(Context context, String action, int value) {
		return createIntent(context, action).putExtra("value", value);
	}

	public static boolean isEmpty(String str) {
		// A string of whitespace only counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/** The file path of an image: a content Uri's DATA column or a file Uri's path; null if unknown. */
	public static String getImagePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Other schemes query the DATA column. No cursor or no row leaves the path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** Marks the song as a ringtone in the media library and makes it the default ringtone. */
	public static boolean setAsRingtone(Context context, int musicId) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId);
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
			// No updated row means the song was not found or not updated, and the default ringtone
			// is left unchanged.
			if (context.getContentResolver().update(uri, values, null, null) < 1) {
				return false;
			}
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			return true;
		} catch (Exception e) {
			// Writing the system setting needs the WRITE_SETTINGS permission.
			e.printStackTrace();
			return false;
		}
	}
}

package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

import java.io.File;

/**
 * Finds and loads a song's lyrics into an LrcView: the file picked in LrcSearchDialog if there is
 * one, else the .lrc file beside the song with the same name.
 */
public final class DeskLrcBinder {

	private static SharedPreferences preferences() {
		return MyApplication.instance.getSharedPreferences("lrc_choice", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the lyrics file chosen for a song (keyed by the song's path).
	 */
	public static void setLrcPath(Music music, String lrcPath) {
		preferences().edit().putString(music.getPath(), lrcPath).apply();
	}

	public static File findLrcFile(Music music) {
		String chosen = preferences().getString(music.getPath(), null);
		if (chosen != null && new File(chosen).isFile()) {
			return new File(chosen);
		}
		String path = music.getPath();
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf('/')) {
			path = path.substring(0, dot);
		}
		File file = new File(path + ".lrc");
		return file.isFile() ? file : null;
	}

	/**
	 * Shows the song's lyrics, or the view's "no lyrics" text when none is found; the view's tag
	 * holds the path of the song shown.
	 */
	public static void bind(Music music, LrcView lrcView) {
		LrcDocument document = null;
		if (music != null && music.getPath() != null) {
			File file = findLrcFile(music);
			if (file != null) {
				document = LrcDocument.parse(file);
			}
		}
		lrcView.setTag(music == null ? "" : music.getPath());
		lrcView.setLyric(document);
	}
}

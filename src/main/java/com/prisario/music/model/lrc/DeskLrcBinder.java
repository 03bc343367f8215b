package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.widget.AsyncLoader;

import java.io.File;

/**
 * Finds and loads a song's lyrics into an LrcView: the file picked in LrcSearchDialog if there is
 * one, else the .lrc file beside the song with the same name.
 */
public final class DeskLrcBinder {
	/**
	 * Main-looper handler so setLyric always runs on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static SharedPreferences preferences() {
		// Choices are kept in their own private preferences file, keyed by song path.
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
		// A chosen file that no longer exists falls back to the file beside the song.
		if (chosen != null && new File(chosen).isFile()) {
			return new File(chosen);
		}
		String path = music.getPath();
		int dot = path.lastIndexOf('.');
		// Strips the extension only when the dot is in the file name: /m/song.mp3 gives
		// /m/song.lrc, while /a.b/song gives /a.b/song.lrc.
		if (dot > path.lastIndexOf('/')) {
			path = path.substring(0, dot);
		}
		File file = new File(path + ".lrc");
		return file.isFile() ? file : null;
	}

	/**
	 * Shows the view's loading text, then the song's lyrics once read in the background, or the
	 * view's "no lyrics" text when none is found; the view's tag holds the path of the song shown.
	 */
	public static void bind(final Music music, final LrcView lrcView) {
		// A null song is tagged "" so a later bind still replaces it and it ends with no lyrics.
		final String path = music == null ? "" : music.getPath();
		lrcView.setTag(path);
		// Cleared first so the previous song's lyrics never show while the new ones load.
		lrcView.clearLyric();
		AsyncLoader.execute(new Runnable() {
			@Override
			public void run() {
				File file = music == null || music.getPath() == null ? null : findLrcFile(music);
				final LrcDocument document = file == null ? null : LrcDocument.parse(file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A later bind for another song wins.
						if (path.equals(lrcView.getTag())) {
							// A null document (no file, unreadable, or no timed line) shows the
							// "no lyrics" state.
							lrcView.setLyric(document);
						}
					}
				});
			}
		});
	}
}

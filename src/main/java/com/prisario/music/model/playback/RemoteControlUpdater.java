/*
 * Runnable that writes the song's title, album, artist, duration and artwork into the
 * RemoteControlClient's metadata in one edit. client and song are public fields read when run
 * executes, so they can be reassigned before it runs.
 */
package com.prisario.music.model.playback;

import android.media.RemoteControlClient;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.lb.library.ScreenUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public final class RemoteControlUpdater implements Runnable {

	public RemoteControlClient client;
	public Music song;

	public RemoteControlUpdater(RemoteControlClient client, Music song) {
		this.client = client;
		this.song = song;
	}

	@Override
	public void run() {
		// Passing true starts from empty metadata, so values from the previous song are not kept.
		RemoteControlClient.MetadataEditor editor = client.editMetadata(true);
		editor.putString(7, song.getTitle());
		editor.putString(1, song.getAlbum());
		editor.putString(2, song.getArtist());
		editor.putLong(9, song.getDuration());

		// Artwork is a square whose edge equals the screen width, so a 1080-pixel-wide screen
		// requests 1080x1080, fetched before apply.
		editor.putBitmap(100,
				AlbumArtLoader.getArtwork(song, ScreenUtil.getScreenWidth(MyApplication.instance),
						ScreenUtil.getScreenWidth(MyApplication.instance), R.drawable.th_music_large));
		editor.apply();

	}

}

/*
 * Builds image requests for track and album artwork and for the skin cover, and hands them to the
 * shared ImageLoader singleton. getArtwork and loadImage pick the source the same way. A non-empty
 * artwork path gives kind 0, with scheme "file" for paths starting with "/" and "net" otherwise.
 * An empty or null path falls back to kind 1, keyed by the album id as a string. getArtwork
 * returns a Bitmap from the call itself without memory caching, while every setArtwork overload
 * goes through loadImage to display into an ImageView with memory caching and rounded corners.
 */
package com.prisario.music.model.artwork;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.ScreenUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;
import com.lb.library.image.processor.ImageProcessor;

import samsung.music.samsungplayer.musicsamsung.R;

public final class AlbumArtLoader {

	/**
	 * Mutable edge length in pixels, read at call time by every overload that takes no explicit
	 * size, so changing it affects only later calls.
	 */
	public static int defaultSize = 200;

	/**
	 * Shared processor, used only by the skin cover request in applySkinCover.
	 */
	public static ImageProcessor imageProcessor = new DefaultImageProcessor();

	public final static Bitmap getArtwork(Music music) {
		return getArtwork(music, defaultSize, defaultSize, R.drawable.ic_control_album_night);
	}

	public final static Bitmap getArtwork(Music music, int width, int height, int defaultId) {
		String uri = music.getArtworkPath();
		int albumId = music.getAlbumId();
		Bitmap.Config config = Bitmap.Config.RGB_565;
		ImageRequest request = new ImageRequest();
		request.width = width;
		request.height = height;
		request.config = config;
		request.cacheInMemory = false;
		request.placeholder = defaultId;
		if (!TextUtils.isEmpty(uri)) {
			request.scheme = uri.startsWith("/") ? "file" : "net";
			request.kind = 0;
			request.path = uri;
		} else {
			request.scheme = "file";
			request.kind = 1;
			request.path = Integer.toString(albumId);
		}
		return ImageLoader.getInstance().loadBitmap(request);
	}

	/**
	 * Night mode issues no request: it shows the fixed drawable tinted with the skin accent color.
	 * Otherwise the size is a fraction of the screen using integer division; a 1080x1920 screen
	 * gives 1080/7 = 154 by 1920/10 = 192.
	 */
	public final static void applySkinCover(ImageView target) {
		if (MyApplication.instance.skinTheme.isNightMode()) {
			target.setTag("");
			target.setImageResource(R.drawable.th_music_large);
			target.setColorFilter(MyApplication.instance.skinTheme.accentColor);
		} else {
			// The same ImageView can pass through both branches, so a tint left from night mode is
			// removed before the skin image is loaded.
			target.setColorFilter(null);
			ImageRequest request = new ImageRequest();
			request.width = ScreenUtil.getScreenWidth(MyApplication.instance) / 7;
			request.height = ScreenUtil.getScreenHeight(MyApplication.instance) / 10;
			request.config = Bitmap.Config.ARGB_8888;
			request.placeholder = R.drawable.th_music_large;
			request.fadeIn = false;
			request.roundCorners = false;
			request.processor = imageProcessor;
			request.cacheInMemory = false;

			SkinInfo currSkin = SkinManager.getCurrentSkin(MyApplication.instance);
			// skin type 0 is loaded from the assets
			if (currSkin.type == 0) {
				request.scheme = "assets";
			} else {
				request.scheme = "file";
			}
			// The same skin path is used under either scheme; only the scheme tells the loader
			// where to find it.
			request.path = currSkin.path;
			ImageLoader.getInstance().displayImage(target, request);
		}
	}

	/**
	 * Same request as getArtwork(Music) at defaultSize, but with the th_music placeholder.
	 */
	public final static Bitmap getThumbnail(Music music) {
		return getArtwork(music, defaultSize, defaultSize, R.drawable.th_music);
	}

	public final static void setArtwork(ImageView target, Music music, int defaultId) {
		setArtwork(target, music, defaultSize, defaultSize, defaultId, Bitmap.Config.RGB_565);
	}

	public final static void setArtwork(ImageView target, Music music, int width, int height,
			int defaultId, Bitmap.Config config) {
		loadImage(target, music.getArtworkPath(), music.getAlbumId(), width, height, defaultId, config);
	}

	public final static void setArtwork(ImageView target, MusicSet musicSet, int defaultId) {
		loadImage(target, musicSet.getArtworkPath(), musicSet.getAlbumId(), defaultSize, defaultSize, defaultId,
				Bitmap.Config.RGB_565);
	}

	public final static void setArtwork(ImageView target, MusicSet musicSet, int width, int height,
			int defaultId) {
		loadImage(target, musicSet.getArtworkPath(), musicSet.getAlbumId(), width, height, defaultId,
				Bitmap.Config.RGB_565);
	}

	/**
	 * Shared by all setArtwork overloads: it uses the same source selection as getArtwork, but
	 * displays into target instead of returning a Bitmap, caches in memory and rounds corners.
	 */
	private static void loadImage(ImageView target, String uri, int albumId, int width, int height,
			int defaultId, Bitmap.Config config) {
		ImageRequest request = new ImageRequest();
		request.width = width;
		request.height = height;
		request.config = config;
		request.placeholder = defaultId;
		request.cacheInMemory = true;
		request.roundCorners = true;
		if (!TextUtils.isEmpty(uri)) {
			request.scheme = uri.startsWith("/") ? "file" : "net";
			request.kind = 0;
			request.path = uri;
		} else {
			request.scheme = "file";
			request.kind = 1;
			request.path = Integer.toString(albumId);
		}
		ImageLoader.getInstance().displayImage(target, request);
	}
}

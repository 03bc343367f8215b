// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.image;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images for ImageRequests: scheme "file" with kind 0 reads the file at path, "file" with
 * kind 1 the album art MediaStore holds for album id path, "assets" the asset at path. "net" is not
 * loaded (no network access here). The bitmap is scaled to width x height, rounded if asked, then
 * passed through the request's processor.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache = new LruCache<>(40);
	private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
		Thread thread = new Thread(runnable, "ImageLoader");
		thread.setDaemon(true);
		return thread;
	});
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Loads synchronously; null when the image cannot be loaded. */
	public Bitmap loadBitmap(ImageRequest request) {
		String key = request.getKey();
		Bitmap bitmap = request.cacheInMemory ? cache.get(key) : null;
		if (bitmap != null) {
			return bitmap;
		}
		try {
			bitmap = decode(request);
		} catch (Exception e) {
			// unreadable image or no album art column: the caller shows its placeholder
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		if (request.width > 0 && request.height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, request.width, request.height, true);
		}
		if (request.roundCorners) {
			bitmap = roundCorners(bitmap);
		}
		if (request.processor != null) {
			bitmap = request.processor.process(bitmap);
		}
		if (request.cacheInMemory && bitmap != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * Shows the placeholder at once and the loaded bitmap when it is decoded. The view's tag holds
	 * the key of its latest request, so a result is dropped if the view was given another one since.
	 */
	public void displayImage(final ImageView view, final ImageRequest request) {
		final String key = request.getKey();
		view.setTag(key);
		Bitmap cached = request.cacheInMemory ? cache.get(key) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (request.placeholder != 0) {
			view.setImageResource(request.placeholder);
		}
		executor.execute(() -> {
			final Bitmap bitmap = loadBitmap(request);
			handler.post(() -> {
				if (!key.equals(view.getTag()) || bitmap == null) {
					return;
				}
				view.setImageBitmap(bitmap);
				if (request.fadeIn) {
					view.setAlpha(0f);
					view.animate().alpha(1f).setDuration(200);
				}
			});
		});
	}

	private Bitmap decode(ImageRequest request) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = request.config;
		if ("assets".equals(request.scheme)) {
			try (InputStream in = getContext().getAssets().open(request.path)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		}
		if (!"file".equals(request.scheme)) {
			return null;
		}
		String path = request.path;
		if (request.kind == 1) {
			path = null;
			try (Cursor cursor = getContext().getContentResolver().query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM_ART},
					MediaStore.Audio.Albums._ID + "=?", new String[]{request.path}, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			}
		}
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		if (request.width > 0 && request.height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= request.width && options.outHeight / (sample * 2) >= request.height) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap roundCorners(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = Math.min(source.getWidth(), source.getHeight()) / 12f;
		new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		return output;
	}

	/** The application; the library is used without an init call, so it is read from the process. */
	private static Context getContext() throws Exception {
		return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
	}
}

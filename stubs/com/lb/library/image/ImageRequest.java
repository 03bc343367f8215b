// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.image;

import android.graphics.Bitmap;

import com.lb.library.image.processor.ImageProcessor;

/** What ImageLoader loads: see ImageLoader.loadBitmap for scheme, kind and path. */
public class ImageRequest {
	public int width;
	public int height;
	/** Drawable resource shown while loading and when nothing could be loaded; 0 for none. */
	public int placeholder;
	/** For scheme "file": 0 means path is a file path, 1 means path is a MediaStore album id. */
	public int kind;
	public Bitmap.Config config = Bitmap.Config.ARGB_8888;
	public boolean cacheInMemory;
	public boolean fadeIn = true;
	public boolean roundCorners;
	/** "file", "assets" or "net". */
	public String scheme;
	public String path;
	public ImageProcessor processor;

	String getKey() {
		return scheme + "|" + kind + "|" + path + "|" + width + "x" + height + "|" + roundCorners + "|" + processor;
	}
}

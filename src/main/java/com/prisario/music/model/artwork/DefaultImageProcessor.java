package com.prisario.music.model.artwork;

import android.graphics.Bitmap;

import com.lb.library.image.processor.ImageProcessor;

/**
 * Crops an image to its centred square, the shape of the artwork views.
 */
public final class DefaultImageProcessor implements ImageProcessor {

	@Override
	public Bitmap process(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width == height) {
			// A square image is returned as it is, not copied.
			return bitmap;
		}
		int size = Math.min(width, height);
		// For example, 400x300 gives size 300, x = (400-300)/2 = 50 and y = 0.
		return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
	}
}

// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.image.processor;

import android.graphics.Bitmap;

/** Changes a decoded image before it is shown or returned. */
public interface ImageProcessor {

	Bitmap process(Bitmap bitmap);
}

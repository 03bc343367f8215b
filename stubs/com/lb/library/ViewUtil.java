// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}

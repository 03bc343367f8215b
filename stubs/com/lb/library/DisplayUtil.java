// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;

public class DisplayUtil {

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/** The baseline y that centres a line of text of this paint on {@code centerY}. */
	public static float getTextBaseline(Paint paint, float centerY) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return centerY - (fm.ascent + fm.descent) / 2;
	}
}

// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Width of a dialog: 85% of the shorter screen side. */
	public static int getDialogWidth(Context context) {
		return (int) (Math.min(getScreenWidth(context), getScreenHeight(context)) * 0.85f);
	}
}

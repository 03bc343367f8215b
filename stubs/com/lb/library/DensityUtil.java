// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library;

import android.content.Context;

public class DensityUtil {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float sp2px(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}

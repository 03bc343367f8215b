// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtils {

	public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
	public static final int[] STATE_NORMAL = {};
	public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
	public static final int[] STATE_CHECKED_DISABLED = {android.R.attr.state_checked, -android.R.attr.state_enabled};

	/** A background of colour {@code normal} that turns {@code pressed} while pressed. */
	public static Drawable createColorSelector(int normal, int pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(STATE_PRESSED, new ColorDrawable(pressed));
		drawable.addState(STATE_NORMAL, new ColorDrawable(normal));
		return drawable;
	}
}

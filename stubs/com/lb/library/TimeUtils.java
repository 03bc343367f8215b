// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library;

import java.util.Locale;

public class TimeUtils {

	/** Milliseconds as m:ss. */
	public static String formatTime(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}

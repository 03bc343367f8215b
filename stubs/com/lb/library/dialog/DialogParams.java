// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.dialog;

import android.graphics.drawable.Drawable;

/** Look and behaviour of a dialog shown by MenuDialog or CommonDialog. Sizes are in pixels. */
public class DialogParams {
	public int width;
	public int height;
	public Drawable background;
	public Drawable positiveButtonBackground;
	public Drawable negativeButtonBackground;
	public boolean cancelable = true;
	public boolean canceledOnTouchOutside = true;
	public float dimAmount = 0.5f;
	public float titleTextSize;
	public float buttonTextSize;
	public int titleColor;
	public int positiveButtonTextColor;
	public int negativeButtonTextColor;
	public String title;
}

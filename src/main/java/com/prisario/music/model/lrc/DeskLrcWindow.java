package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The floating window over other apps that holds the desktop lyric panel.
 */
public final class DeskLrcWindow {
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params;
	private final int screenHeight;

	public DeskLrcWindow(Context context, int windowHeight) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		params = new WindowManager.LayoutParams();
		// Overlay windows need API 26 and the draw-over-other-apps permission.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		// Not focusable, so key input keeps going to the app underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Kept non-negative when the window is taller than the screen.
		params.height = windowHeight;
		// Starts in the middle of the screen.
		params.y = Math.max(0, (screenHeight - windowHeight) / 2);
	}

	public void show(View view) {
		// Adding a view that is already attached throws, so show and hide may be called
		// repeatedly.
		if (view.getParent() == null) {
			windowManager.addView(view, params);
		}
	}

	public void hide(View view) {
		if (view.getParent() != null) {
			windowManager.removeView(view);
		}
	}

	/**
	 * Moves the window by offsetY, kept on the screen, with the given height.
	 */
	public void move(View view, int windowHeight, int offsetY) {
		params.height = windowHeight;
		// Screen 2000, window 300: y stays within 0..1700; a window taller than the screen is
		// pinned at 0.
		params.y = Math.max(0, Math.min(screenHeight - windowHeight, params.y + offsetY));
		// While hidden only params change; the next show uses them.
		if (view.getParent() != null) {
			windowManager.updateViewLayout(view, params);
		}
	}
}

package com.prisario.music.activity.album;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the colour picker's root, so touches do not reach the screen below it.
 */
final class ColorThemeTouchListener implements View.OnTouchListener {
    final ColorThemeFragment fragment;

    ColorThemeTouchListener(ColorThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks the touch as handled, so views underneath never receive it.
        return true;
    }
}

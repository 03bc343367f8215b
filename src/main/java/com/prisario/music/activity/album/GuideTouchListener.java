package com.prisario.music.activity.album;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the guide overlay, so only its button reacts while it is shown.
 */
final class GuideTouchListener implements View.OnTouchListener {
    final GuideFragment fragment;

    GuideTouchListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true stops the touch here, so views behind the overlay never receive it.
        return true;
    }
}

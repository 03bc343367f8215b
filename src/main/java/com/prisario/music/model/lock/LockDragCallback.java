package com.prisario.music.model.lock;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Lets the layout's container be dragged to the right only. On release it slides fully open when
 * dragged past half the width or flung right (a quick swipe: under 300 ms and a fifth of the
 * width), and back otherwise; the layout tells its listener once the open slide has settled.
 */
final class LockDragCallback extends ViewDragHelper.Callback {

    private final LockRightLayout layout;

    LockDragCallback(LockRightLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the container can be dragged, never other children.
        return child == layout.container;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Keeps the left edge between 0 and the layout width: no dragging left past the start.
        return Math.max(0, Math.min(left, layout.getWidth()));
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Vertical position never changes.
        return child.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // A non-zero range is what lets ViewDragHelper capture horizontal drags.
        return layout.getWidth();
    }

    @Override
    public void onViewReleased(View child, float xvel, float yvel) {
        int width = layout.getWidth();
        // Width 1000: released within 300 ms of touch-down and past 200 px counts as quick.
        boolean quick = System.currentTimeMillis() - layout.downTime < 300 && child.getLeft() > width / 5;
        // A fling needs ten times the helper's minimum velocity; any one of the three conditions
        // opens.
        layout.opened = child.getLeft() > width / 2 || quick || xvel > layout.dragHelper.getMinVelocity() * 10;
        layout.dragHelper.settleCapturedViewAt(layout.opened ? width : 0, child.getTop());
        // Redraw so the settle animation keeps running.
        layout.invalidate();
    }
}

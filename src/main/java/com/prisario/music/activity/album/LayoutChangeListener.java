package com.prisario.music.activity.album;

import android.view.View;

/**
 * After the pager lays out its pages, the current page is shown at full size and its neighbours
 * shrunk, as PageScrollListener leaves them after a scroll.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    final PlayContentFragment fragment;

    LayoutChangeListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int current = this.fragment.pager.getCurrentPosition();
        for (int i = 0; i < this.fragment.pager.getChildCount(); i++) {
            View page = this.fragment.pager.getChildAt(i);
            // The 0.9 matches PageScrollListener's scale for a page a whole width from the centre:
            // 1 - 1 × 0.1 = 0.9.
            float scale = this.fragment.pager.getChildAdapterPosition(page) == current ? 1.0f : 0.9f;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

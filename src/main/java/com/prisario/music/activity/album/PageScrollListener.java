package com.prisario.music.activity.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * While the pager scrolls, the pages shrink a little as they move away from the centre, and the
 * page in the centre grows back to full size.
 */
final class PageScrollListener extends RecyclerView.OnScrollListener {
    final PlayContentFragment fragment;

    PageScrollListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int center = recyclerView.getWidth() / 2;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View page = recyclerView.getChildAt(i);
            // A page not yet measured has width 0, and the distance would divide by zero.
            if (page.getWidth() == 0) {
                continue;
            }
            // 0 when the page is centred, 1 when it is a whole page width away.
            float distance = Math.min(1.0f, Math.abs((page.getLeft() + page.getWidth() / 2) - center) / (float) page.getWidth());
            // A page half a width from the centre gets 1 - 0.5 × 0.1 = 0.95. The smallest scale is
            // 0.9.
            float scale = 1.0f - distance * 0.1f;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

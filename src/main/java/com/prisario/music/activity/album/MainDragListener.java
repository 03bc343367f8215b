package com.prisario.music.activity.album;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Passes drag moves of the main screen's playlist rows to its adapter.
 */
final class MainDragListener implements ItemMoveListener {
    final MainFragment fragment;

    MainDragListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Positions are passed on unchanged. MainAdapter ignores those past its item count.
        this.fragment.adapter.onItemMove(fromPosition, toPosition);
    }
}

package com.prisario.music.activity.album;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Passes drag moves of a playlist's song rows to the song adapter, which saves the new order.
 */
final class DragCallback implements ItemMoveListener {
    final SongListFragment fragment;

    DragCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Positions from the drag are passed on unchanged to the song adapter.
        this.fragment.adapter.onItemMove(fromPosition, toPosition);
    }
}

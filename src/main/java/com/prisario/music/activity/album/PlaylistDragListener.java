package com.prisario.music.activity.album;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Passes drag moves of the playlist screen's rows to its adapter.
 */
final class PlaylistDragListener implements ItemMoveListener {
    final PlaylistFragment fragment;

    PlaylistDragListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Positions from the drag are passed on unchanged to the adapter.
        this.fragment.adapter.onItemMove(fromPosition, toPosition);
    }
}

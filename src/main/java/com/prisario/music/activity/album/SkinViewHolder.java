package com.prisario.music.activity.album;

import android.view.View;
import android.widget.ImageView;

/**
 * Views of one skin grid tile, kept in the tile's tag by SkinAdapter.getView.
 */
final class SkinViewHolder {
    final SkinAdapter adapter;
    ImageView image;
    View addView;
    ImageView checkView;
    /**
     * Index of the tile this holder was last bound to, since tiles and their tags are reused.
     */
    int position;

    SkinViewHolder(SkinAdapter adapter) {
        this.adapter = adapter;
    }
}

package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder of the rows built by RecyclerAdapter.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adds nothing to ViewHolder; this is the type RecyclerAdapter creates and binds.
     */
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}

package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose subclasses build rows without a parent and bind them by item position. An optional
 * header view is shown above the items: MusicRecyclerView then shows this adapter through a
 * HeaderAdapter, which adds the header row at position 0 and shifts the item positions by one.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter {

    private View headerView;
    private HeaderAdapter headerAdapter;

    public abstract RecyclerViewHolder createViewHolder();

    public abstract void bindViewHolder(RecyclerViewHolder holder, int position);

    /**
     * Must be called before the adapter is given to the RecyclerView.
     */
    public void setHeaderView(View headerView) {
        // Dropping the wrapper makes getOuterAdapter build a new one for the new header.
        this.headerView = headerView;
        headerAdapter = null;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The adapter to give to the RecyclerView: this one, or the header wrapper when a header is set.
     */
    public RecyclerView.Adapter getOuterAdapter() {
        if (headerView == null) {
            return this;
        }
        // The wrapper is kept, so repeated calls return the same adapter and only one observer is
        // registered on this adapter.
        if (headerAdapter == null) {
            headerAdapter = new HeaderAdapter(this);
        }
        return headerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = createViewHolder();
        // Rows are inflated without a parent; they fill the list's width.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders must come from createViewHolder; any other holder fails this cast.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }
}

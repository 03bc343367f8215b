/*
 * Wraps a RecyclerAdapter so that its header view is row 0 and item n is row n+1. The constructor
 * subscribes to the inner adapter's change events and passes each one on shifted by one row, so
 * callers keep notifying the inner adapter with item positions. View types and binding go to the
 * inner adapter with the position less one, while the header row reuses the one header view and is
 * never bound.
 */
package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Shows a RecyclerAdapter with its header view as row 0; item positions are shifted by one and the
 * adapter's change notifications are passed on with that offset.
 */
public final class HeaderAdapter extends RecyclerView.Adapter {

    /**
     * The inner adapter's view types must not equal this value; DragCallbackHelper compares
     * against it to keep the header from being dragged.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public final RecyclerAdapter adapter;

    HeaderAdapter(RecyclerAdapter recyclerAdapter) {
        adapter = recyclerAdapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Only the two positions are shifted and itemCount is not passed on; a move from 2
                // to 5 is told as 3 to 6.
                notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the items for the header, so an empty inner adapter still gives one row.
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : adapter.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view may have been built without a parent, so it gets full-width layout
            // params unless it already has some.
            if (adapter.getHeaderView().getLayoutParams() == null) {
                adapter.getHeaderView().setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(adapter.getHeaderView()) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 is the header, which needs no binding; row 3, for example, binds item 2.
        if (position > 0) {
            adapter.onBindViewHolder(holder, position - 1);
        }
    }
}

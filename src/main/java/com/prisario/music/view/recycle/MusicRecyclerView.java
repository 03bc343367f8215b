/*
 * RecyclerView that shows or hides an empty view by the item count of the adapter it is given.
 * setAdapter observes that adapter itself, not the header wrapper, so a header row never hides the
 * empty view. It then hands the RecyclerView the outer adapter when the adapter is a
 * RecyclerAdapter, and the given adapter otherwise.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.view.RecyclerAdapter;

/**
 * RecyclerView with an empty view, shown while the adapter has no items (a header row does not
 * count), and with the header support of RecyclerAdapter.
 */
public class MusicRecyclerView extends RecyclerView {

    private View emptyView;
    private Adapter itemAdapter;
    /**
     * Only changes that can alter the count are observed; range changes and moves keep the count
     * as it was.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public MusicRecyclerView(Context context) {
        super(context);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches from the previous adapter so that it no longer drives this view's empty state.
        if (itemAdapter != null) {
            itemAdapter.unregisterAdapterDataObserver(observer);
        }
        itemAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter instanceof RecyclerAdapter ? ((RecyclerAdapter) adapter).getOuterAdapter() : adapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // A null adapter also counts as empty.
            boolean empty = itemAdapter == null || itemAdapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}

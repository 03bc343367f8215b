/*
 * Horizontal pager that snaps to single pages through PagerSnapHelper and reports page changes.
 * When scrolling comes to rest, onScrollStateChanged finds the snapped child. If its adapter
 * position differs from currentPosition, it stores the new position and tells each listener.
 * scrollToPosition sets currentPosition first, so a later idle check finds no change.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager built on RecyclerView: a fling or drag settles on one whole page, and the
 * listeners hear when the user has moved to another page. scrollToPosition moves without telling
 * them.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> pageListeners = new ArrayList<OnPageChangedListener>();
    /**
     * Stays NO_POSITION until the first settle or scrollToPosition, so the first reported change
     * has NO_POSITION as its old position.
     */
    private int currentPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checking only at idle gives one report per settled scroll rather than one per frame.
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View page = snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        if (position != NO_POSITION && position != currentPosition) {
            int oldPosition = currentPosition;
            currentPosition = position;
            // Iterates over a copy, so a listener may add listeners during the callback without
            // breaking the loop.
            for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageListeners)) {
                listener.onPageChanged(oldPosition, position);
            }
        }
    }
}

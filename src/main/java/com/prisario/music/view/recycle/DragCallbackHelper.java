package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prisario.music.view.HeaderAdapter;

/**
 * Vertical drag reordering for ItemTouchHelper. Each move is passed to the listener with item
 * positions (a header row cannot be dragged or passed), and the list is told of the move here, so
 * the listener only reorders its data.
 */
public class DragCallbackHelper extends ItemTouchHelper.Callback {

    private final ItemMoveListener listener;
    private boolean longPressDrag = true;

    /**
     * @param listener null to use the RecyclerView's adapter, which must then be an ItemMoveListener
     */
    public DragCallbackHelper(ItemMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Drags then start only through ItemTouchHelper.startDrag.
     */
    public void disableLongPressDrag() {
        longPressDrag = false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No movement flags, so a header row can never be dragged.
        if (viewHolder.getItemViewType() == HeaderAdapter.TYPE_HEADER) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a header as target keeps items from moving above the header.
        if (target.getItemViewType() == HeaderAdapter.TYPE_HEADER) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int offset = 0;
        ItemMoveListener moveListener = listener;
        // Adapter positions count the header row; the offset turns them into the item positions
        // the listener expects.
        if (adapter instanceof HeaderAdapter) {
            offset = 1;
            if (moveListener == null) {
                // With no listener given, the wrapped adapter must implement ItemMoveListener, or
                // this cast fails.
                moveListener = (ItemMoveListener) ((HeaderAdapter) adapter).adapter;
            }
        } else if (moveListener == null) {
            moveListener = (ItemMoveListener) adapter;
        }
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The data is reordered before the list is told, so moved rows bind to the new order.
        moveListener.onItemMove(from - offset, to - offset);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only an active drag selects the row; the return to idle is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }
}

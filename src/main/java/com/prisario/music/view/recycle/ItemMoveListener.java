package com.prisario.music.view.recycle;

/**
 * Told by DragCallbackHelper when a dragged row passes another one; positions are item positions
 * (a header row is not counted).
 */
public interface ItemMoveListener {

    /**
     * Must move the data item from fromPosition to toPosition; the list is told of the move after
     * this returns.
     */
    void onItemMove(int fromPosition, int toPosition);
}

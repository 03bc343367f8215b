package com.prisario.music.view.recycle;

/**
 * Implemented by row holders that change their look while they are dragged.
 */
public interface ItemStateListener {

    /**
     * Called when a drag starts. onItemClear follows when the drag ends, after ItemTouchHelper has
     * reset the row's view.
     */
    void onItemSelected();

    void onItemClear();
}

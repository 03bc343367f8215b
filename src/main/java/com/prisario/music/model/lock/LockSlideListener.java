package com.prisario.music.model.lock;

/**
 * Told when a LockRightLayout has been slid open.
 */
public interface LockSlideListener {

    /**
     * Called once the open slide has settled, not during the drag.
     */
    void onOpened();
}

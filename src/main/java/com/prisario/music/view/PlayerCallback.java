package com.prisario.music.view;

/**
 * Told by SeekBar when its progress changes.
 */
public interface PlayerCallback {

    /**
     * @param fromUser true when the user dragged the bar, false when the progress was set in code
     */
    void onSeekChanged(int progress, boolean fromUser);
}

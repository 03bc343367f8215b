package com.prisario.music.model.equalizer;

/**
 * Told while a RotatView knob is turned.
 */
public interface OnRotateListener {

    /**
     * @param progress 0 at the left stop to 1 at the right stop
     */
    void onRotate(RotatView view, float progress);
}

package com.prisario.music.view;

/**
 * Told when a ColorProgressBar's progress changes.
 */
public interface OnBarChangeListener {

    /**
     * ratio is the clamped progress, 0..1; byUser is true only for changes made by touch.
     */
    void onBarChanged(ColorProgressBar bar, boolean byUser, float ratio);
}

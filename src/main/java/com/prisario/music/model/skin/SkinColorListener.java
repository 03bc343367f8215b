package com.prisario.music.model.skin;

/**
 * Told when the colour picked on a ColorSeekBar changes.
 */
public interface SkinColorListener {

    /**
     * Called on every progress change, including ones made in code.
     */
    void onColorChanged(ColorSeekBar seekBar);
}

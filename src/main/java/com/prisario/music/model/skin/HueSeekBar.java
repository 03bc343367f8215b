/*
 * Makes the bar a hue picker whose track runs red, yellow, green, cyan, blue, magenta and back to
 * red.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picks a hue, 0 to 360 degrees over the bar.
 */
public class HueSeekBar extends ColorSeekBar {

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(360);
        setGradientColors(new int[]{0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000});
    }

    public float getHue() {
        // Progress 90 with max 360 gives 90 degrees.
        return getProgress() * 360f / getMax();
    }
}

package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks saturation and brightness of a hue: the left half runs from white to the pure hue
 * (saturation 0 to 1), the right half from the pure hue to black (brightness 1 to 0).
 */
public class SVSeekBar extends ColorSeekBar {

    private float hue;

    public SVSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(200);
        setHue(0);
    }

    public void setHue(float hue) {
        this.hue = hue;
        // Only the track is redrawn. The progress, and so saturation and brightness, stays as it
        // is.
        setGradientColors(new int[]{0xffffffff, Color.HSVToColor(new float[]{hue, 1, 1}), 0xff000000});
    }

    public int getColor() {
        float half = getMax() / 2f;
        // With max 200, half is 100. Progress 50 gives saturation 0.5 and value 1, and progress
        // 150 gives saturation 1 and value 0.5.
        float saturation = Math.min(1f, getProgress() / half);
        float value = Math.min(1f, 2 - getProgress() / half);
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }
}

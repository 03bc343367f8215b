/*
 * Draws a seek bar's track as a rounded left-to-right gradient and tells one colour listener of
 * every progress change, passing the bar itself so the listener can read the new colour from it.
 * Subclasses set their range and gradient colours in their constructors through setGradientColors.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar whose track is a left-to-right colour gradient; every progress change is told to the
 * colour listener.
 */
public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Starts as black to white; each subclass replaces these colours in its own constructor.
     */
    private final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0xff000000, 0xffffffff});
    private SkinColorListener colorListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Corner radius of 4 density-independent pixels, e.g. 12 px at density 3.
        gradient.setCornerRadius(context.getResources().getDisplayMetrics().density * 4);
        setProgressDrawable(gradient);
        // The bar is its own change listener, and a SeekBar keeps only one, so a later
        // setOnSeekBarChangeListener call would replace this and stop the colour callbacks.
        setOnSeekBarChangeListener(this);
    }

    public void setColorListener(SkinColorListener listener) {
        colorListener = listener;
    }

    protected final void setGradientColors(int[] colors) {
        gradient.setColors(colors);
        invalidate();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for setProgress calls alike, since fromUser is not checked.
        if (colorListener != null) {
            colorListener.onColorChanged(this);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

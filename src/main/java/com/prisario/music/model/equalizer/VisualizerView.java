package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spectrum bars of the last capture of its EqualizerModel, drawn from the bottom in one colour.
 */
public class VisualizerView extends View {

    private static final int BAR_COUNT = 32;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] heights = new float[BAR_COUNT];

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    public void setEqualizerModel(EqualizerModel model) {
        model.setView(this);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Turns an FFT capture (real and imaginary bytes per bin) into bar heights 0..1; null clears
     * the bars.
     */
    void updateFft(byte[] fft) {
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bin 0 is skipped: in Android's FFT layout, bytes 0 and 1 hold the real parts of DC
            // and Nyquist, not a real/imaginary pair.
            int bin = i + 1;
            // Bar 31 reads bytes 64 and 65; a null or shorter capture gives zero-height bars
            // instead of an index error.
            if (fft == null || 2 * bin + 1 >= fft.length) {
                heights[i] = 0;
            } else {
                float magnitude = (float) Math.hypot(fft[2 * bin], fft[2 * bin + 1]);
                // Log scale: a magnitude of about 157 gives log10(158) ≈ 2.2, a full bar; louder
                // bins are capped at 1.
                heights[i] = Math.min(1f, (float) (Math.log10(1 + magnitude) / 2.2));
            }
        }
        // postInvalidate works from any thread, so this can be called straight from the capture
        // callback.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (float) BAR_COUNT;
        // A quarter of each slot is left empty, half on each side of the bar.
        float gap = barWidth / 4;
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = i * barWidth + gap / 2;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + barWidth - gap, getHeight(), paint);
        }
    }
}

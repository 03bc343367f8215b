/*
 * Draws a three-bar animated level meter while playing is set, and nothing otherwise. Each onDraw
 * uses the next row of FRAMES as bar heights and posts another redraw after FRAME_DELAY
 * milliseconds. The animation keeps itself going until playing becomes false and onDraw returns
 * early.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" mark of a row: three bars in the given colour that rise and fall while playing;
 * nothing is drawn when not playing.
 */
public class PlayStateView extends View {

    private static final long FRAME_DELAY = 120;
    /**
     * Each row holds one height per bar as a fraction of the padded height; rows are shown in
     * order and then repeat.
     */
    private static final float[][] FRAMES = {
            {0.4f, 0.9f, 0.6f}, {0.7f, 0.5f, 1f}, {1f, 0.3f, 0.7f}, {0.6f, 0.8f, 0.4f}, {0.3f, 1f, 0.8f}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int frame;

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Back to the first frame.
     */
    public void reset() {
        frame = 0;
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!playing) {
            return;
        }
        float[] heights = FRAMES[frame % FRAMES.length];
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The width is split into five: bars in slots 0, 2 and 4 with gaps in 1 and 3. A width of
        // 50 gives 10-wide bars at 0, 20 and 40.
        float barWidth = width / 5f;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < heights.length; i++) {
            float left = getPaddingLeft() + barWidth * 2 * i;
            canvas.drawRect(left, bottom - height * heights[i], left + barWidth, bottom, paint);
        }
        // The frame advances only when a frame is drawn, so the animation pauses while the view is
        // not drawn.
        frame++;
        postInvalidateDelayed(FRAME_DELAY);
    }
}

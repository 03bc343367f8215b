package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtil;

/**
 * Vertical bar of one equalizer band. Progress runs from 0 at the bottom to 1 at the top; the thumb
 * is a circle as wide as the view less its horizontal padding, and the track below it is coloured.
 * Dragging moves the thumb; every change, by the user or by setProgress, is told to the listener.
 */
public class ColorProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0.5f;
    private OnBarChangeListener listener;

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float lineWidth = DensityUtil.dp2px(context, 3);
        trackPaint.setColor(0xffd3d3d3);
        trackPaint.setStrokeWidth(lineWidth);
        progressPaint.setColor(0xff1a9ef1);
        progressPaint.setStrokeWidth(lineWidth);
        thumbPaint.setColor(0xff1a9ef1);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        changeProgress(progress, false);
    }

    public void setOnBarChangeListener(OnBarChangeListener listener) {
        this.listener = listener;
    }

    private void changeProgress(float value, boolean byUser) {
        // Clamped to 0..1, so a drag past either end pins the thumb there and listeners only ever
        // see clamped values, e.g. 1.3 becomes 1.
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
        // Called even when the value is unchanged, and for setProgress too, so a listener that
        // calls setProgress on every change recurses without end.
        if (listener != null) {
            listener.onBarChanged(this, byUser, progress);
        }
    }

    private float getThumbSize() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Centre of the thumb in the parent's coordinates.
     */
    public float getThumbCenterY() {
        return getTop() + getThumbY();
    }

    private float getThumbY() {
        float size = getThumbSize();
        // The thumb centre runs from size/2 at progress 1 to height - size/2 at progress 0; e.g.
        // height 200, size 40 and progress 0.5 give 20 + 0.5 * 160 = 100.
        return size / 2 + (1 - progress) * (getHeight() - size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getThumbSize();
        float x = getPaddingLeft() + size / 2;
        float y = getThumbY();
        canvas.drawLine(x, size / 2, x, getHeight() - size / 2, trackPaint);
        canvas.drawLine(x, y, x, getHeight() - size / 2, progressPaint);
        canvas.drawCircle(x, y, size / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // No break: a press also sets the progress at once, as a move does.
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float size = getThumbSize();
                float range = getHeight() - size;
                // Inverse of getThumbY. When the view is no taller than the thumb, there is no
                // travel and the progress is kept.
                changeProgress(range > 0 ? 1 - (event.getY() - size / 2) / range : progress, true);
                break;
        }
        return true;
    }
}

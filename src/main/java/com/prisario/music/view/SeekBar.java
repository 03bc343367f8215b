/*
 * Horizontal seek bar drawn from a supplied drawable and a white round thumb, turning touches into
 * progress between 0 and max. Progress set in code goes through changeProgress, which clamps it,
 * updates the drawable's level and calls the callback. During a drag, touches only move the thumb,
 * and the callback hears one fromUser change when the finger lifts. While dragging, setProgress
 * calls are dropped so that code cannot move the thumb under the finger.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtil;

/**
 * Horizontal seek bar: the progress drawable as a thin track, with its level following the
 * progress, and a round thumb. A drag moves the thumb and reports the new progress when the finger
 * is lifted; while dragging, progress set in code is ignored.
 */
public class SeekBar extends View {

    private PlayerCallback callback;
    private Drawable progressDrawable;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it blocks setProgress and draws the
     * thumb at full size.
     */
    private boolean dragging;
    private final int trackHeight;
    private final int thumbRadius;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(0xffffffff);
        trackHeight = DensityUtil.dp2px(context, 2);
        thumbRadius = DensityUtil.dp2px(context, 7);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setMax(int max) {
        // Negative values become 0; with max 0 the level is 0 and the thumb stays at the start.
        this.max = Math.max(max, 0);
        updateLevel();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        if (!dragging) {
            changeProgress(progress, false);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        updateLevel();
    }

    public void setThumbColorFilter(ColorFilter filter) {
        thumbPaint.setColorFilter(filter);
        invalidate();
    }

    private void changeProgress(int value, boolean fromUser) {
        // Clamps into 0..max before the callback sees it; 150 with max 100 becomes 100.
        progress = Math.max(0, Math.min(value, max));
        updateLevel();
        if (callback != null) {
            callback.onSeekChanged(progress, fromUser);
        }
    }

    private void updateLevel() {
        if (progressDrawable != null) {
            // Drawable levels run from 0 to 10000, and the long arithmetic keeps large progress
            // values from overflowing int; progress 30 of max 120 gives level 2500.
            progressDrawable.setLevel(max > 0 ? (int) (10000L * progress / max) : 0);
        }
        invalidate();
    }

    private float getThumbX() {
        // The travel width leaves one radius free at each end, so the thumb never overhangs the
        // padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        return getPaddingLeft() + thumbRadius + (max > 0 ? width * (float) progress / max : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the thumb diameter plus vertical padding; the width follows the
        // parent's spec.
        int height = 2 * thumbRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (progressDrawable != null) {
            // The track spans the same inset range as the thumb centre, so the drawable's level
            // lines up with the thumb.
            progressDrawable.setBounds(getPaddingLeft() + thumbRadius, (int) (centerY - trackHeight / 2f),
                    getWidth() - getPaddingRight() - thumbRadius, (int) (centerY + trackHeight / 2f));
            progressDrawable.draw(canvas);
        }
        // The thumb is drawn at three quarters of its radius unless a drag is in progress.
        canvas.drawCircle(getThumbX(), centerY, dragging ? thumbRadius : thumbRadius * 0.75f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Maps touch x onto the track and clamps it to 0..1. With no padding, radius 20 and width
        // 200 (track 160), x 100 gives (100-20)/160 = 0.5, which is value 50 of max 100.
        float ratio = width > 0 ? (event.getX() - getPaddingLeft() - thumbRadius) / width : 0;
        int value = Math.round(Math.max(0, Math.min(1, ratio)) * max);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Down and move set progress directly, bypassing changeProgress, so the callback
                // hears nothing until the finger lifts.
                progress = value;
                updateLevel();
                break;
            case MotionEvent.ACTION_MOVE:
                progress = value;
                updateLevel();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                changeProgress(value, true);
                break;
            // Cancel ends the drag with no callback; progress keeps the last dragged value.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                break;
        }
        return true;
    }
}

/*
 * Draws a rotary knob that turns between -120 and 120 degrees: a thumb disc, a ring of nine dots
 * lit up to the current angle, and an indicator rotated to that angle. Dragging around the centre
 * adds the signed angle between successive touch points, clamps the result, and reports the
 * position to the OnRotateListener as a fraction in 0..1. setAngle applies the same mapping in
 * reverse without notifying the listener. onSizeChanged sets the centre and the drawable bounds
 * that onDraw and onTouchEvent use.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import samsung.music.samsungplayer.musicsamsung.R;

public class RotatView extends View {

    float centerX;
    float centerY;
    private Drawable thumbDrawable;
    private Drawable thumbPressedDrawable;
    private Drawable dotDrawable;
    private Drawable dotLightDrawable;
    private Drawable indicatorDrawable;
    private int thumbSpacing = 14;
    /**
     * Angle in degrees, kept within -120..120; -120 is the minimum.
     */
    private int angle = -120;
    /**
     * 按下事件
     */
    private boolean pressed;
    private OnRotateListener listener;
    private Point lastTouch = new Point();

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbSpacing = getResources().getDimensionPixelSize(R.dimen.equalizer_thumb_spacing);
        thumbDrawable = getResources().getDrawable(R.drawable.equalizer_circle_thumb);
        thumbPressedDrawable = getResources().getDrawable(R.drawable.equalizer_circle_thumb_pressed);
        dotDrawable = getResources().getDrawable(R.drawable.equalizer_dot);
        dotLightDrawable = getResources().getDrawable(R.drawable.equalizer_dot_light);
        indicatorDrawable = getResources().getDrawable(R.drawable.equalizer_indicator);
    }

    public final void setAngle(double progress) {
        // Progress 0 gives -120, 0.5 gives 0 and 1 gives 120.
        angle = (int) (progress * 240 - 120);
        invalidate();
    }

    public final void setOnRotateListener(OnRotateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        (pressed ? thumbPressedDrawable : thumbDrawable).draw(canvas);
        // Nine dots sit at 30-degree steps; the dot drawable is placed above the centre and
        // rotated into position. A dot is lit when it is at or before the angle, so an angle of 0
        // lights five dots and the minimum lights none.
        for (int i = -120; i <= 120; i = i + 30) {
            canvas.save();
            canvas.rotate(i, centerX, centerY);
            (angle != -120 && i <= angle ? dotLightDrawable : dotDrawable).draw(canvas);
            canvas.restore();
        }
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        indicatorDrawable.draw(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // The dot size is one seventeenth of the shorter side, clamped to 6..30 px; 340 gives 20
        // and 1000 gives 30.
        int dotSize = Math.min(w, h) / 17;
        dotSize = Math.max(dotSize, 6);
        dotSize = Math.min(dotSize, 30);
        // The thumb disc leaves room on each side for the spacing and one dot.
        int width = Math.min(w, h) - (thumbSpacing * 2) - (2 * dotSize);
        thumbDrawable.setBounds(0, 0, width, width);
        dotDrawable.setBounds(0, 0, dotSize, dotSize);

        thumbDrawable.getBounds().offset((w - width) / 2, (h - width) / 2);
        // The dot is centred horizontally in the band above the thumb, so rotating it about the
        // centre traces the ring.
        dotDrawable.getBounds().offset((w - dotSize) / 2, (h - width - (2 * dotSize) - (2 * thumbSpacing)) / 2);

        // The pressed, indicator and lit variants share the bounds of their base drawables.
        thumbPressedDrawable.setBounds(thumbDrawable.copyBounds());
        indicatorDrawable.setBounds(thumbDrawable.copyBounds());
        dotLightDrawable.setBounds(dotDrawable.copyBounds());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Every event is consumed while the view is enabled, including ACTION_DOWN, which keeps
        // the following MOVE events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.x = (int) event.getX();
                lastTouch.y = (int) event.getY();
                pressed = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                // 计算上次触摸点与当前触摸点相对于中心的夹角
                float startX = lastTouch.x - centerX;
                float startY = lastTouch.y - centerY;
                float endX = event.getX() - centerX;
                float endY = event.getY() - centerY;
                float lengthProduct = (float) Math.sqrt(startX * startX + startY * startY)
                        * (float) Math.sqrt(endX * endX + endY * endY);
                int delta;
                // A touch at the exact centre has no direction, so it leaves the knob where it is.
                if (lengthProduct == 0) {
                    delta = 0;
                } else {
                    // acos of the normalised dot product gives the unsigned angle between the two
                    // vectors; from (100,0) to (0,100) it is 90.
                    float degrees = (float) Math.toDegrees((float) Math.acos((startX * endX + startY * endY) / lengthProduct));
                    PointF start = new PointF(startX, startY);
                    PointF end = new PointF(endX, endY);
                    // 叉积为负时角度取负
                    delta = (int) (start.x * end.y - end.x * start.y < 0 ? -degrees : degrees);
                }
                // Screen y points down, so a positive cross product is a clockwise turn, the same
                // direction canvas.rotate uses; the (100,0) to (0,100) drag adds 90.
                angle += delta;
                angle = Math.min(120, Math.max(-120, angle));
                if (listener != null) {
                    // Reports (angle+120)/240, so -120 gives 0 and 0 gives 0.5.
                    listener.onRotate(this, (angle + 120) / 240f);
                }
                // The reference point moves on every MOVE, so each step measures only the latest
                // small turn.
                lastTouch.x = (int) event.getX();
                lastTouch.y = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        invalidate();
        return true;
    }

}

/*
 * A FrameLayout that passes its touch stream to a ViewDragHelper built on LockDragCallback, so a
 * child can be dragged and then settled by the helper. While the helper settles, computeScroll
 * keeps requesting animation frames. When settling stops with opened set, it clears the flag and
 * calls the listener's onOpened once. The helper, container, opened and downTime fields are
 * package-visible, and the callback is handed this layout. container is looked up again after
 * every layout pass, and downTime is stamped on each ACTION_DOWN.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import samsung.music.samsungplayer.musicsamsung.R;

public class LockRightLayout extends FrameLayout {

    private LockSlideListener listener;
    /**
     * Field initializers run before any constructor body, so the callback already exists when
     * initDragHelper creates the helper with it.
     */
    private ViewDragHelper.Callback dragCallback = new LockDragCallback(this);
    ViewDragHelper dragHelper;
    View container;
    boolean opened;
    long downTime;

    public LockRightLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public LockRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public LockRightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public LockRightLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    public final void setListener(LockSlideListener slideListener) {
        listener = slideListener;
    }

    @Override
    public void computeScroll() {
        // True while the settle animation still has distance to cover; posting another frame makes
        // the framework call computeScroll again for the next step.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (opened && listener != null) {
            // settling has finished with the layout opened; later frames tell it no more
            opened = false;
            listener.onOpened();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // DOWN and CANCEL fall through: cancel drops any earlier drag state, and the event
            // still reaches shouldInterceptTouchEvent so a new gesture starts fresh.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                dragHelper.cancel();
            default:
                return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Null until the first layout pass; repeating the lookup on each layout picks up a
        // replaced child.
        container = findViewById(R.id.container);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        }
        dragHelper.processTouchEvent(event);
        // Claiming every event keeps the following MOVE and UP events coming here, so the helper
        // sees the whole gesture.
        return true;
    }
}

/*
 * Checks that LockRightLayout settles its dragged child either back to the start or all the way
 * across, depending on how far it was dragged. It also checks that the layout tells its
 * LockSlideListener exactly once when it opens. layout() puts the layout into a real activity
 * window so it has a size. drag sends a down, a run of moves 100 ms apart and an up, then steps
 * the looper and computeScroll frame by frame.
 */
package com.prisario.music.other;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.music.model.lock.LockRightLayout;
import com.prisario.music.model.lock.LockSlideListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockRightLayoutTest {
    /**
     * Counts onOpened calls across both drags of the single test; it is never reset in between.
     */
    private int opened;

    /** The layout with its container, shown in a window as a screen would hold it. */
    private LockRightLayout layout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockRightLayout layout = new LockRightLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        layout.addView(container, new FrameLayout.LayoutParams(-1, -1));
        layout.setListener(new LockSlideListener() {
            @Override
            public void onOpened() {
                opened++;
            }
        });
        activity.setContentView(layout);
        // Idling lets layout run, so getWidth and getHeight are not zero when dragging starts.
        shadowOf(Looper.getMainLooper()).idle();
        return layout;
    }

    /** Drags slowly from x 20 to toX, then lets the layout settle. */
    private static View drag(LockRightLayout layout, int toX) {
        long down = SystemClock.uptimeMillis();
        int y = layout.getHeight() / 2;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        long time = down;
        // Moves go in steps of at most 50 px: for toX 120 they reach 70, then 120. For toX of 20
        // or less, no move is sent at all.
        for (int x = 20; x < toX; x += Math.min(50, toX - x)) {
            time += 100;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x + Math.min(50, toX - x), y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
        // Sixty 16 ms frames, about 960 ms, each followed by computeScroll as drawing would do,
        // give the settle animation time to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        return layout.findViewById(R.id.container);
    }

    @Test
    public void dragPastHalfOpensOnceAndShortDragSettlesBack() {
        LockRightLayout layout = layout();
        int width = layout.getWidth();
        // A sixth of the width is under half, so the child goes back to left 0 with no open. Three
        // fifths is past half, so it ends with its left edge at the full width.
        View container = drag(layout, width / 6);
        assertEquals(0, container.getLeft());
        assertEquals(0, opened);

        container = drag(layout, width * 3 / 5);
        assertEquals(width, container.getLeft());
        assertEquals(1, opened);
        // Later frames do not tell it again.
        layout.computeScroll();
        layout.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened);
    }
}

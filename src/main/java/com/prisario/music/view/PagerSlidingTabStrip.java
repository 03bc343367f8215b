/*
 * Shows one tab per ViewPager page and draws an indicator line under the current tab. setViewPager
 * subscribes to the pager's scroll and selection events and then builds the tabs from the
 * adapter's titles, one equal-width TextView each. Scroll events store the page and offset that
 * onDraw uses to slide the indicator toward the next tab. Selection events also update which tab
 * is selected and dim the others.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;

/**
 * Tabs of a ViewPager: one text tab per page title, spread over the width, with an indicator line
 * under the current page that follows the pager's scrolling. A tab click selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Indicator thickness in pixels, 2dp converted once when the view is built.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    /**
     * How far the pager has scrolled from currentPosition toward the next page, from 0 up to 1, as
     * given by onPageScrolled.
     */
    private float currentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport so the weighted tabs stretch over the full width instead of wrapping their
        // text.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the indicator is drawn in onDraw, so drawing must
        // be enabled.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = DensityUtil.dp2px(context, 2);
        indicatorPaint.setColor(0xff1a9ef1);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                // Only a redraw is needed while scrolling; tab alpha and selection change in
                // onPageSelected.
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Offset 0 puts the indicator fully under the new tab until the next scroll event.
                currentOffset = 0;
                updateTabs();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's titles.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Without an adapter no tabs are built, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives a tab with empty text.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(0xffffffff);
            // Final copy of the loop index for the click listener, so each tab opens its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Takes the pager's current page so the right tab is highlighted before any scroll event
        // arrives.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
            // Tabs other than the current one are shown at 60% opacity.
            tabsContainer.getChildAt(i).setAlpha(i == currentPosition ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // currentPosition is a page index from the pager, so it must name an existing tab.
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slides toward the next tab: with offset 0.5, a tab at 0..100 and the next at 100..200
        // give an indicator from 50 to 150. The last tab has no neighbour, so it stays put.
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The indicator runs along the bottom edge, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}

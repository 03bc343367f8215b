/*
 * Shows a guide screen with two tiles that keep sliding, and leaves it when its button is tapped.
 * onCreateView inflates the layout, puts a GuideTouchListener on the root view and, in landscape,
 * gives both tiles square boxes with equal margins. onResume starts looping slide animations,
 * horizontal in landscape and vertical in portrait, and onPause clears them again. onResume and
 * onPause use the tile fields, so they rely on onCreateView having found both tiles.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout.LayoutParams;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public class GuideFragment extends BaseFragment implements OnClickListener {
    private View item1;
    private View item2;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_gide, null);
        view.setOnTouchListener(new GuideTouchListener(this));
        this.item1 = view.findViewById(R.id.gide_item_1);
        this.item2 = view.findViewById(R.id.gide_item_2);
        if (ScreenUtil.isLandscape(this.activity)) {
            // In landscape each tile is a fifth of the screen width
            int size = ScreenUtil.getScreenWidth(this.activity) / 5;
            // For example, on a screen 1920 px wide each tile becomes 384 by 384 px, with a 4 dp
            // margin on every side.
            int margin = DensityUtil.dp2px(this.activity, 4.0f);
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.bottomMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.rightMargin = margin;
            this.item1.setLayoutParams(layoutParams);
            // Each tile gets its own LayoutParams object, so the two views do not share one
            // mutable set of params.
            layoutParams = new LayoutParams(size, size);
            layoutParams.bottomMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.rightMargin = margin;
            this.item2.setLayoutParams(layoutParams);
        }
        view.findViewById(R.id.gide_button).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing first drops whatever animation was left on the tiles before the new ones are
        // started.
        this.item1.clearAnimation();
        this.item2.clearAnimation();
        TranslateAnimation towardsStart;
        TranslateAnimation towardsEnd;
        if (ScreenUtil.isLandscape(this.activity)) {
            // The two tiles slide horizontally towards each other's place
            towardsStart = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            towardsStart.setInterpolator(new AccelerateDecelerateInterpolator());
            // Each loops forever, with 1500 ms per pass after a 2000 ms start offset.
            towardsStart.setRepeatCount(Animation.INFINITE);
            towardsStart.setDuration(1500);
            towardsStart.setStartOffset(2000);
            // Moving from 0 to 1 of its own width shifts the tile one full width to the right.
            towardsEnd = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            towardsEnd.setInterpolator(new AccelerateDecelerateInterpolator());
            towardsEnd.setDuration(1500);
            towardsEnd.setRepeatCount(Animation.INFINITE);
            towardsEnd.setStartOffset(2000);
            // item1 gets the rightward motion and item2 the leftward one.
            this.item1.startAnimation(towardsEnd);
            this.item2.startAnimation(towardsStart);
            // Returning here skips the portrait set-up below.
            return;
        }
        // In portrait the tiles slide vertically
        towardsStart = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        towardsStart.setInterpolator(new AccelerateDecelerateInterpolator());
        towardsStart.setRepeatCount(Animation.INFINITE);
        towardsStart.setDuration(1500);
        towardsStart.setStartOffset(2000);
        towardsEnd = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        towardsEnd.setInterpolator(new AccelerateDecelerateInterpolator());
        towardsEnd.setDuration(1500);
        towardsEnd.setRepeatCount(Animation.INFINITE);
        towardsEnd.setStartOffset(2000);
        // As in landscape, item1 takes the forward motion, here downward, and item2 the backward
        // one.
        this.item1.startAnimation(towardsEnd);
        this.item2.startAnimation(towardsStart);
    }

    @Override
    public final void onPause() {
        // The looping animations are stopped before the base class handles the pause, so nothing
        // keeps animating while the fragment is paused.
        this.item1.clearAnimation();
        this.item2.clearAnimation();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Only the guide button is given this listener, so any click here calls goBack.
        goBack();
    }
}

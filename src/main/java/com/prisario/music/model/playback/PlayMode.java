/*
 * Tracks the playback mode as an index 0 to 3 into parallel arrays of values, icons and name
 * strings, starting from the index stored in AppSettings. next steps through the four entries and
 * wraps to 0, and setRandom jumps to index 3; both persist the new index at once. Every getter
 * indexes the arrays with modeIndex, so the five arrays must keep the same length and order.
 */
package com.prisario.music.model.playback;

import com.prisario.music.util.AppSettings;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * 播放模式
 */
public final class PlayMode {

	// 播放模式值
	private final static int[] modeValues = { 0, 1, 2, 3 };
	// 播放模式图标
	private final static int[] modeIcons = { R.drawable.mode_single_cycle,
			R.drawable.mode_list, R.drawable.mode_list_cycle,
			R.drawable.mode_random };
	// 播放模式图标
	private final static int[] modeIconsWhite = { R.drawable.model_single_w_selector,
			R.drawable.model_order_w_selector, R.drawable.model_circle_w_selector,
			R.drawable.model_random_w_selector};
	
	// 播放模式图标
	private final static int[] modeIconsSelector = { R.drawable.model_single_selector,
			R.drawable.model_order_selector, R.drawable.model_circle_selector,
			R.drawable.model_random_selector};
	// 播放模式名称
	private final static int[] modeNames = {
			R.string.play_mode_one_cycle, R.string.play_mode_list,
			R.string.play_mode_list_cycle, R.string.play_mode_list_rand };

	
    /**
     * Overwritten by the stored setting in the constructor; a stored value outside 0 to 3 makes
     * every getter throw.
     */
    private int modeIndex=0;
	
	public PlayMode() {
		modeIndex = AppSettings.getInstance().getPlayMode();
	}

	public final int getValue() {
		return modeValues[modeIndex];
	}

	public final void next() {
		// Wrap example: at index 3 the increment gives 4, which exceeds 3, so the index resets to
		// 0.
		if (++modeIndex > modeValues.length - 1)
			modeIndex = 0;
		AppSettings.getInstance().setPlayMode(modeIndex);
	}
	
	
	public final void setRandom(){
		modeIndex=3;
		AppSettings.getInstance().setPlayMode(modeIndex);
	}

	public final int getIcon() {
		return modeIcons[modeIndex];
	}
	
	public final int getIconWhite() {
		return modeIconsWhite[modeIndex];
	}
	public final int getIconSelector() {
		return modeIconsSelector[modeIndex];
	}

	public final int getNameResId() {
		return modeNames[modeIndex];
	}

	public final boolean isRandom(){
		// Index 3 is the random entry in every array.
		return modeIndex==3;
	}
}

package com.prisario.music.activity.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.DeskLrcService;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. While created it is one of MyApplication's player listeners and
 * passes each event on to the BaseFragments it shows, child fragments included. The window shows
 * the skin's background, and the desk lyrics hear when the activity becomes visible or hidden.
 */
public class BaseActivity extends FragmentActivity implements PlayerListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applySkin();
		// Paired with the removal in onDestroy. An activity left in the list would keep receiving
		// events.
		MyApplication.instance.listeners.add(this);
	}

	/**
	 * Public because PlayerListener declares onDestroy too; this is the activity's lifecycle call.
	 */
	@Override
	public void onDestroy() {
		// Removed before super.onDestroy, so no event reaches fragments that are being torn down.
		MyApplication.instance.listeners.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 1 is sent after super.onStart, and 0 is sent in onStop before super.onStop.
		DeskLrcService.notifyActivityChanged(this, 1);
	}

	@Override
	protected void onStop() {
		DeskLrcService.notifyActivityChanged(this, 0);
		super.onStop();
	}

	/**
	 * Gives a title bar at least the height of an action bar.
	 */
	public void setActionBarHeight(View view) {
		TypedValue value = new TypedValue();
		// If the theme has no actionBarSize, the view keeps its own minimum height.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			// A dimension attribute is converted with the display metrics: 56dp at density 2.0
			// gives 112 px.
			view.setMinimumHeight(TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()));
		}
	}

	/**
	 * Shows the skin's background behind the fragments; a colour skin (night mode) has none and
	 * gets the light grey the list screens use.
	 */
	protected void applySkin() {
		SkinTheme skin = MyApplication.instance.skinTheme;
		getWindow().setBackgroundDrawable(skin.isNightMode() ? new ColorDrawable(0xFFF1F1F1) : skin.backgroundDrawable);
	}

	public void onSkinChanged() {
		applySkin();
		// The window is restyled first, then each fragment.
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onSkinChanged();
		}
	}

	@Override
	public void onMusicChanged(Music music) {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onMusicChanged(music);
		}
	}

	@Override
	public void onPositionChanged(int position) {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onProgressUpdate(position);
		}
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.updatePlayState(playing);
		}
	}

	@Override
	public void onPlayModeChanged() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onPlayModeChanged();
		}
	}

	@Override
	public void onQueueChanged() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onMusicListChanged();
		}
	}

	/** The playlists or the library changed: the lists reload as for a queue change. */
	@Override
	public void onPlayListChanged() {
		onQueueChanged();
	}

	@Override
	public void onMediaChanged() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.updateLrc();
		}
	}

	/**
	 * The shown BaseFragments, collected first so that a hook may add or remove fragments.
	 */
	private List<BaseFragment> getBaseFragments() {
		// Depth-first, so a parent fragment comes before its children.
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		collectFragments(getSupportFragmentManager(), fragments);
		return fragments;
	}

	private static void collectFragments(FragmentManager manager, List<BaseFragment> result) {
		for (Fragment fragment : manager.getFragments()) {
			// Null entries and fragments that are not added are skipped, together with their
			// children.
			if (fragment == null || !fragment.isAdded()) {
				continue;
			}
			// Hooks touch the fragment's views, so a fragment without a view is skipped.
			if (fragment instanceof BaseFragment && fragment.getView() != null) {
				result.add((BaseFragment) fragment);
			}
			// Children are searched even when the parent is not a BaseFragment or has no view.
			collectFragments(fragment.getChildFragmentManager(), result);
		}
	}
}

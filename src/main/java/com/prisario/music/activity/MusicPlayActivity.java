package com.prisario.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prisario.music.activity.album.PlayContentFragment;
import com.prisario.music.activity.album.PlayControlFragment;
import com.prisario.music.activity.album.PlayExtraFragment;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinTheme;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * The play screen: the queue's pages (PlayContentFragment) above the controls
 * (PlayControlFragment); the queue list (PlayExtraFragment) covers both when opened.
 */
public class MusicPlayActivity extends BaseActivity {
	private static final String EXTRA_TAG = "play_extra";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		if (savedInstanceState == null) {
			// The queue list is added hidden and under EXTRA_TAG, so refreshContent and
			// onBackPressed can always find it by that tag.
			PlayExtraFragment extra = new PlayExtraFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.play_content_container, new PlayContentFragment())
					.add(R.id.play_control_container, new PlayControlFragment())
					.add(R.id.play_extra_container, extra, EXTRA_TAG)
					.hide(extra)
					.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragments only hear changes, so they get the current song once they have views.
		Music music = MyApplication.instance.getCurrentMusic();
		if (music != null) {
			onMusicChanged(music);
		}
	}

	/**
	 * Shows the queue list over the pages and controls, or (false) hides it again.
	 */
	public void refreshContent(boolean showExtra) {
		FragmentManager manager = getSupportFragmentManager();
		// A null result would make show or hide throw. The fragment is present only because
		// onCreate added it, or because it was restored after a recreation.
		Fragment extra = manager.findFragmentByTag(EXTRA_TAG);
		if (showExtra) {
			manager.beginTransaction().show(extra).commit();
		} else {
			manager.beginTransaction().hide(extra).commit();
		}
	}

	public void onExtraClick() {
		refreshContent(true);
	}

	@Override
	public void onBackPressed() {
		Fragment extra = getSupportFragmentManager().findFragmentByTag(EXTRA_TAG);
		// While the queue list is showing, back only hides it; a second back leaves the screen.
		if (!extra.isHidden()) {
			refreshContent(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The player is light text on dark: a colour skin gets a dark background instead of the light
	 * one of the lists.
	 */
	@Override
	protected void applySkin() {
		SkinTheme skin = MyApplication.instance.skinTheme;
		// In night mode the window gets a fixed opaque colour; otherwise it uses the skin's own
		// background.
		getWindow().setBackgroundDrawable(skin.isNightMode() ? new ColorDrawable(0xFF263238) : skin.backgroundDrawable);
	}
}

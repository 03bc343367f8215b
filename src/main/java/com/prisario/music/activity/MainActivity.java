/*
 * The launcher screen. onCreate adds MainFragment and, on the first launch only, the guide, then
 * fills the play bar from the application's current song, play state and skin. After that, the
 * overridden BaseActivity callbacks keep the bar up to date. showFragment puts library screens on
 * the back stack; back closes the drawer first, then pops screens. Drawer items open the skin and
 * colour screens as fragments, and the equalizer and settings as activities.
 */
package com.prisario.music.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.common.Dialogs;
import com.prisario.music.activity.album.ColorThemeFragment;
import com.prisario.music.activity.album.GuideFragment;
import com.prisario.music.activity.album.MainFragment;
import com.prisario.music.activity.album.SkinFragment;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.QueueListDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * The launcher screen: the library fragments in a content area with a back stack, a drawer with
 * the screens nothing else opens, and a play bar for the current song below.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private DrawerLayout drawer;
	private View playBar;
	private ImageView barImage;
	private ImageView barPlay;
	private ImageView barNext;
	private ImageView barQueue;
	private TextView barTitle;
	private TextView barArtist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawer = (DrawerLayout) findViewById(R.id.main_drawer);
		playBar = findViewById(R.id.main_play_bar);
		barImage = (ImageView) findViewById(R.id.main_bar_image);
		barTitle = (TextView) findViewById(R.id.main_bar_title);
		barArtist = (TextView) findViewById(R.id.main_bar_artist);
		barPlay = (ImageView) findViewById(R.id.main_bar_play);
		barNext = (ImageView) findViewById(R.id.main_bar_next);
		barQueue = (ImageView) findViewById(R.id.main_bar_queue);
		playBar.setOnClickListener(this);
		barPlay.setOnClickListener(this);
		barNext.setOnClickListener(this);
		barQueue.setOnClickListener(this);
		findViewById(R.id.drawer_skin).setOnClickListener(this);
		findViewById(R.id.drawer_theme).setOnClickListener(this);
		findViewById(R.id.drawer_equalizer).setOnClickListener(this);
		findViewById(R.id.drawer_setting).setOnClickListener(this);
		findViewById(R.id.drawer_exit).setOnClickListener(this);
		if (savedInstanceState == null) {
			// Only on a fresh start; after the activity is recreated, the fragment manager
			// restores the fragments it had.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, MainFragment.newInstance(0)).commit();
			// The guide covers the screen on the first launch only; its button pops it.
			if (!AppSettings.getInstance().isGuideShown()) {
				// The flag is saved before the guide is committed, so the guide does not come back
				// even if the app is left while it is showing.
				AppSettings.getInstance().setGuideShown(true);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_guide_container, new GuideFragment()).addToBackStack(null).commit();
			}
		}
		// The change callbacks report only later changes, so the bar is filled from the
		// application's present state here.
		applyBarSkin();
		updateBar(MyApplication.instance.getCurrentMusic());
		updatePlayButton(MyApplication.instance.getPlayer().isPlaying());
	}

	/**
	 * Shows a library screen in the content area; back returns to the previous one.
	 */
	public void showFragment(Fragment fragment) {
		// Closes the drawer first, since these screens are opened from it. MainFragment was added
		// without a back stack entry, so popping returns to it and a further back goes to the
		// activity.
		drawer.closeDrawers();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content, fragment).addToBackStack(null).commit();
	}

	public void openDrawer() {
		drawer.openDrawer(GravityCompat.START);
	}

	@Override
	public void onBackPressed() {
		// With the drawer open, back only closes it; it does not pop a screen or leave.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_play_bar:
				// A tap on the bar does nothing while there is no current song.
				if (MyApplication.instance.getCurrentMusic() != null) {
					startActivity(new Intent(this, MusicPlayActivity.class));
				}
				break;
			case R.id.main_bar_play:
				// Playback is controlled only by sending action strings to MusicPlayService; the
				// bar icon changes when onPlayStateChanged reports the new state.
				MusicPlayService.sendAction(this, "music_action_play_pause");
				break;
			case R.id.main_bar_next:
				MusicPlayService.sendAction(this, "music_action_next");
				break;
			case R.id.main_bar_queue:
				QueueListDialog.newInstance().show(getSupportFragmentManager(), null);
				break;
			case R.id.drawer_skin:
				showFragment(new SkinFragment());
				break;
			case R.id.drawer_theme:
				// With an image skin the colour screen edits the image skin's colour (target 2),
				// otherwise the theme colour.
				showFragment(ColorThemeFragment.newInstance(SkinManager.getSkinType(this) == 1 ? 2 : 0));
				break;
			case R.id.drawer_equalizer:
				// Closing the drawer before starting the activity means it is shut when the user
				// comes back.
				drawer.closeDrawers();
				startActivity(new Intent(this, ActivityEqualizer.class));
				break;
			case R.id.drawer_setting:
				drawer.closeDrawers();
				startActivity(new Intent(this, SettingActivity.class));
				break;
			case R.id.drawer_exit:
				drawer.closeDrawers();
				Dialogs.showExitDialog(this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only on confirmation. Both services are stopped before the activity
						// finishes, so playback and desktop lyrics end with the app.
						stopService(new Intent(MainActivity.this, MusicPlayService.class));
						stopService(new Intent(MainActivity.this, DeskLrcService.class));
						finish();
					}
				});
				break;
		}
	}

	@Override
	public void onMusicChanged(Music music) {
		super.onMusicChanged(music);
		updateBar(music);
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		super.onPlayStateChanged(playing);
		updatePlayButton(playing);
	}

	@Override
	public void onSkinChanged() {
		super.onSkinChanged();
		applyBarSkin();
	}

	private void updateBar(Music music) {
		// With no song, the bar shows the no-song text, an empty artist and the default artwork.
		if (music == null) {
			barTitle.setText(R.string.no_song);
			barArtist.setText("");
			barImage.setImageResource(R.drawable.th_music);
		} else {
			barTitle.setText(music.getTitle());
			barArtist.setText(music.getArtist());
			// th_music is the placeholder until artwork loads, or when there is none.
			AlbumArtLoader.setArtwork(barImage, music, R.drawable.th_music);
		}
	}

	private void updatePlayButton(boolean playing) {
		// The icon shows the action a tap would take: pause while playing, play otherwise.
		barPlay.setImageResource(playing ? R.drawable.ic_ctrl_pause : R.drawable.ic_ctrl_play);
	}

	/** Colours the play bar as ColorBottomFragment previews it. */
	private void applyBarSkin() {
		// The skin is read from the application each time, so onSkinChanged picks up the new one.
		SkinTheme skin = MyApplication.instance.skinTheme;
		ViewUtil.setBackground(playBar, skin.getDividerDrawable());
		barTitle.setTextColor(skin.getSecondaryTextColor());
		barArtist.setTextColor(skin.getHintColor());
		barPlay.setColorFilter(skin.getColorFilter());
		barNext.setColorFilter(skin.getColorFilter());
		barQueue.setColorFilter(skin.getColorFilter());
	}
}

/*
 * Drives the playback control panel: a seek bar with elapsed and total time, mode, play-pause,
 * next and previous buttons, an equalizer shortcut, a favourite toggle, add, share, detail and
 * remove actions, and a visualizer. Most playback requests leave as string actions sent to
 * MusicPlayService, and the views are brought up to date through onMusicChanged, onProgressUpdate,
 * updatePlayState, onPlayModeChanged and applySkin. An EqualizerModel is created on the player's
 * audio session in onCreateView, enabled in onResume, disabled in onPause and released in
 * onDestroyView, so those lifecycle calls rely on onCreateView having run first.
 */
package com.prisario.music.activity.album;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ClearDialog;
import com.prisario.music.dialog.SongDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.equalizer.EqualizerModel;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PlayerCallback;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeUtils;
import com.lb.library.ViewUtil;

import java.io.File;

import samsung.music.samsungplayer.musicsamsung.R;

public class PlayControlFragment extends BaseFragment
		implements View.OnClickListener, PlayerCallback {

	private SeekBar seekBar;
	private TextView currTimeView, totalTimeView;
	private ImageView modeView, playPauseView, nextView, previousView, equalizerView, favouriteView;
	/**
	 * Created per view in onCreateView and released in onDestroyView; the visualizer draws from
	 * this same model.
	 */
	private EqualizerModel equalizer;
	private VisualizerView visualizer;

	@Override
	public void onDestroyView() {
		// Released before the superclass tears down the view, ending the equalizer's hold on the
		// audio session.
		equalizer.release();
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_play_control, null);
		visualizer = (VisualizerView) rootView.findViewById(R.id.music_play_visualizer);

		// Using the player's own session id ties the equalizer and visualizer to the audio
		// actually being played.
		int audioSessionId = MyApplication.instance.getPlayer().getAudioSessionId();
		equalizer = new EqualizerModel(audioSessionId);
		visualizer.setEqualizerModel(equalizer);

		currTimeView = (TextView) rootView.findViewById(R.id.music_play_curr_time);
		totalTimeView = (TextView) rootView.findViewById(R.id.music_play_total_time);
		seekBar = (SeekBar) rootView.findViewById(R.id.music_play_progress);
		// The seek bar reports position changes back to onSeekChanged.
		seekBar.setCallback(this);
		modeView = (ImageView) rootView.findViewById(R.id.music_play_control_model);
		playPauseView = (ImageView) rootView.findViewById(R.id.music_play_control_play_pause);
		nextView = (ImageView) rootView.findViewById(R.id.music_play_control_next);
		previousView = (ImageView) rootView.findViewById(R.id.music_play_control_previous);
		equalizerView = (ImageView) rootView.findViewById(R.id.music_play_control_equalizer);
		favouriteView = (ImageView) rootView.findViewById(R.id.music_play_control_favourite);
		modeView.setOnClickListener(this);
		playPauseView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		previousView.setOnClickListener(this);
		equalizerView.setOnClickListener(this);
		favouriteView.setOnClickListener(this);
		rootView.findViewById(R.id.music_play_control_add).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_control_share).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_control_remove).setOnClickListener(this);
		// The gradient runs bottom to top, the mirror of the title bar's fade, so the controls sit
		// on a dark edge that fades upward.
		ViewUtil.setBackground(rootView,
				new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xCC000000, 0x00000000 }));
		// Syncs the new views with the current play state, skin colours and mode icon before the
		// panel is first shown.
		updatePlayState(MyApplication.instance.getPlayer().isPlaying());
		applySkin();
		onPlayModeChanged();
		return rootView;
	}

	@Override
	public void onSeekChanged(int newProgress, boolean fromUser) {
		// Changes reported with fromUser false are ignored; a user change is sent to the service
		// as the seek value, in the same units as the maximum set from the song's duration.
		if (fromUser) {
			MusicPlayService.doActionWithValue(activity, "music_action_seek",
					newProgress);
		}
	}

	@Override
	public void onMusicChanged(Music music) {
		// A null song leaves the bar, times and favourite state showing their previous values.
		if (music == null) {
			return;
		}
		// The maximum equals the duration so progress is the playback position; for example, a
		// duration of 200000 and a position of 50000 put the thumb a quarter of the way along.
		seekBar.setMax(music.getDuration());
		// Applies the player's current position at once, so the bar is not stale until the next
		// progress update.
		onProgressUpdate(MyApplication.instance.getPlayer().getCurrentPosition());
		totalTimeView.setText(TimeUtils.formatTime(music.getDuration()));
		// The favourite icon's selected state comes from the stored favourites, looked up by song
		// id.
		favouriteView.setSelected(ConfigManager.getInstance().isFavourite(music.getId()));
	}

	/**
	 * The controls show no list content, so a list change needs no update here.
	 */
	@Override
	public void onMusicListChanged() {
	}

	@Override
	public void onProgressUpdate(int progress) {
		seekBar.setProgress(progress);
		currTimeView.setText(TimeUtils.formatTime(progress));
	}

	@Override
	public void updatePlayState(boolean playState) {
		// Selected means playing; which drawable appears is left to the view's selected state.
		playPauseView.setSelected(playState);
	}

	@Override
	public void applySkin() {
		// Reads all colours from a copy of the application theme.
		SkinTheme skin = MyApplication.instance.skinTheme.copy();
		currTimeView.setTextColor(skin.getSecondaryTextColor());
		totalTimeView.setTextColor(skin.getSecondaryTextColor());
		modeView.setColorFilter(skin.getColorFilter());
		playPauseView.setColorFilter(skin.getColorFilter());
		nextView.setColorFilter(skin.getColorFilter());
		previousView.setColorFilter(skin.getColorFilter());
		equalizerView.setColorFilter(skin.getColorFilter());
		visualizer.setColor(skin.accentColor);
		// The seek bar gets a fresh progress drawable built from the theme, and its thumb takes
		// the same colour filter as the buttons.
		seekBar.setProgressDrawable(skin.createProgressDrawable());
		seekBar.setThumbColorFilter(skin.getColorFilter());
	}

	@Override
	public void onResume() {
		// The equalizer is turned on in onResume and off in onPause, while the screen is visible.
		equalizer.setEnabled(true);
		super.onResume();
	}

	@Override
	public void onPause() {
		equalizer.setEnabled(false);
		super.onPause();
	}

	@Override
	public void onPlayModeChanged() {
		// The mode icon is taken from the queue's current play mode.
		modeView.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIcon());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_control_model:
			// The mode change is requested from the service; the new icon arrives later through
			// onPlayModeChanged.
			MusicPlayService.sendAction(activity, "opraton_action_change_mode");
			break;
		case R.id.music_play_control_play_pause:
			MusicPlayService.sendAction(activity,
					"music_action_play_pause");
			break;
		case R.id.music_play_control_next:
			MusicPlayService.sendAction(activity,
					"music_action_next");
			break;
		case R.id.music_play_control_previous:
			MusicPlayService.sendAction(activity,
					"music_action_previous");
			break;
		case R.id.music_play_control_equalizer:
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.music_play_control_favourite:
			// Each song action from here on runs only when the current song's id is not 0;
			// otherwise the tap does nothing.
			Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				MusicPlayService.sendMusicAction(activity,
						"opraton_action_change_favourite", music);
			}
			break;
		case R.id.music_play_control_add:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				AddToPlaylistDialog playlistDialog = AddToPlaylistDialog.newInstance(music);
				// Dialogs are shown through this fragment's manager with a null tag.
				playlistDialog.show(getFragmentManager(), null);
			}
			break;
		case R.id.music_play_control_share:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				Intent actionIntent = new Intent(Intent.ACTION_SEND);
				actionIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
				actionIntent.setType("audio/*");
				startActivity(Intent.createChooser(actionIntent, getString(R.string.dlg_share_music)));
			}
			break;
		case R.id.music_play_control_detail:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				SongDetailDialog songDetailDialog = SongDetailDialog.newInstance(music);
				songDetailDialog.show(getFragmentManager(), null);
			}
			break;
		case R.id.music_play_control_remove:
			music = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (music.getId() != 0) {
				ClearDialog clearDialog = ClearDialog.newInstance(music);
				clearDialog.show(getFragmentManager(), null);
			}
			break;
		}
	}

}

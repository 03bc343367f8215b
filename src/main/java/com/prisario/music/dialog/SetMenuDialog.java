/*
 * Popup menu for one song set. Play, enqueue and add-to-playlist act on the whole set; the other
 * entries fall through to MorePopupMenu. The set's id doubles as the sortType handed to the base
 * class.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * The "more" menu of a song list's title bar: play, enqueue or add the whole set, plus the
 * equalizer, settings and exit entries of MorePopupMenu.
 */
public final class SetMenuDialog extends MorePopupMenu {
	private final MusicSet musicSet;

	public SetMenuDialog(Activity activity, MusicSet musicSet) {
		// The set's id (for example -5 for an album) is passed as the base class's sortType.
		super(activity, musicSet.getId());
		this.musicSet = musicSet;
	}

	@Override
	protected View createContentView(Activity activity) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_set_more, null);
		contentView.findViewById(R.id.set_more_play).setOnClickListener(this);
		contentView.findViewById(R.id.set_more_enqueue).setOnClickListener(this);
		contentView.findViewById(R.id.set_more_add_to).setOnClickListener(this);
		contentView.findViewById(R.id.more_equalizer).setOnClickListener(this);
		contentView.findViewById(R.id.more_setting).setOnClickListener(this);
		contentView.findViewById(R.id.more_exit).setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_more_play:
			popupWindow.dismiss();
			// A null third argument starts with the service's own choice of song from the set.
			MusicPlayService.play(activity, musicSet, null);
			break;
		case R.id.set_more_enqueue:
			popupWindow.dismiss();
			MusicPlayService.enqueue(activity, musicSet);
			break;
		case R.id.set_more_add_to:
			popupWindow.dismiss();
			AddToPlaylistDialog.newInstance(musicSet).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
			break;
		default:
			// Equalizer, settings and exit entries are handled by MorePopupMenu.
			super.onClick(v);
			break;
		}
	}
}

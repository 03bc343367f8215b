/*
 * Holds one song row's views and the song bound to it for SongAdapter. A tap on the row plays that
 * song within the owner's set through MusicPlayService, and a tap on the menu icon opens a
 * MusicMenuDialog for the song and set. The drag callbacks switch the row between a highlight
 * colour and the skin's divider drawable.
 */
package com.prisario.music.activity.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemStateListener {

	ImageView albumView, menuView;
	TextView titleView, artistView;
	View splitView, stateView;
	/**
	 * Replaced on every bind, so clicks act on the song the row currently shows after recycling.
	 */
	Music music;
	final SongListFragment owner;

	public SongViewHolder(SongListFragment owner, View view) {
		super(view);
		this.owner = owner;
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitView = view.findViewById(R.id.music_item_splite);
		stateView = view.findViewById(R.id.music_item_state);
		// The menu icon variant is chosen by the skin's night mode.
		menuView.setImageResource(
				owner.skin.isNightMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The divider view may be absent from the layout, so it is coloured only when found.
		if (splitView != null) {
			splitView.setBackgroundColor(owner.skin.getDividerColor());
		}
		stateView.setBackgroundColor(owner.skin.accentColor);
		// The row click is set once here; the menu icon's listener is set by the adapter on each
		// bind.
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, owner.skin.getDividerDrawable());
	}

	@Override
	public void onClick(View v) {
		// Both listeners land here, and the clicked view tells the menu from the row.
		if (v == menuView) {
			MusicMenuDialog menuDialog = MusicMenuDialog.newInstance(music,
					owner.musicSet);
			menuDialog.show(owner.getFragmentManager(), null);
		} else {
			MusicPlayService.play(owner.activity, owner.musicSet, music);
		}
	}

	@Override
	public void onItemSelected() {
		// Drag highlight; onItemClear puts back the divider drawable that was set in the
		// constructor.
		itemView.setBackgroundColor(0xCCCCCCCC);
	}

	@Override
	public void onItemClear() {
		ViewUtil.setBackground(itemView, owner.skin.getDividerDrawable());
	}

}

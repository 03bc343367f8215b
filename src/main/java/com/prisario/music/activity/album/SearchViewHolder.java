/*
 * Holds one song row of the search results, styled from SearchFragment's skin at creation and
 * filled by SearchAdapter on bind. Its click handler either opens the song menu or plays the song,
 * both against the owner's currentMusic set. It hides the keyboard before playback.
 */
package com.prisario.music.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.RecyclerViewHolder;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class SearchViewHolder extends RecyclerViewHolder implements
		View.OnClickListener {

	ImageView menuButton, albumImage;
	TextView titleView, artistView;
	View splitter, stateView;
	final SearchFragment owner;
	Music music;

	public SearchViewHolder(SearchFragment fragment, View view) {
		super(view);
		this.owner = fragment;
		albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitter = view.findViewById(R.id.music_item_splite);
		// Unlike the splitter, stateView is used without a null check, so the row layout must
		// contain it.
		stateView = view.findViewById(R.id.music_item_state);

		menuButton
				.setImageResource(owner.skin.isNightMode() ? R.drawable.ic_item_menu
						: R.drawable.ic_item_menu_w);
		if (splitter != null) {
			splitter.setBackgroundColor(owner.skin.getDividerColor());
		}
		stateView.setBackgroundColor(owner.skin.accentColor);
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, owner.skin.getDividerDrawable());
	}

	@Override
	public final void onClick(View v) {
		if (v == menuButton) {
			// The menu dialog gets both the song and the set it belongs to.
			MusicMenuDialog dialog = MusicMenuDialog.newInstance(music, owner.currentMusic);
			dialog.show(owner.getFragmentManager(), null);
		} else {
			// Hides the keyboard that typing in searchEdit opened, before playback starts.
			owner.inputMethodManager.hideSoftInputFromWindow(
					owner.searchEdit.getWindowToken(), 0);
			// Playback starts from the tapped song within the all-music set.
			MusicPlayService.play(owner.activity, owner.currentMusic, music);
		}
	}
}

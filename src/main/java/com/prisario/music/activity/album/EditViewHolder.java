package com.prisario.music.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.RecyclerViewHolder;
import com.lb.library.SelectorUtils;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Row in the song picker; a tap toggles selection and keeps owner.selectedMusic in step with the
 * check box.
 */
final class EditViewHolder extends RecyclerViewHolder implements View.OnClickListener {

	ImageView checkBox, albumImage;
	TextView titleView, artistView;
	View splitter;
	final SongSetFragment owner;
	Music music;

	public EditViewHolder(SongSetFragment fragment, View view) {
		super(view);
		this.owner = fragment;
		albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		checkBox = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitter = view.findViewById(R.id.music_item_splite);

		if (splitter != null) {
			splitter.setBackgroundColor(owner.skin.getDividerColor());
		}
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, owner.skin.getDividerDrawable());
		titleView.setTextColor(owner.skin.getSecondaryTextColor());
		artistView.setTextColor(owner.skin.getHintColor());
		checkBox.setImageDrawable(owner.skin.createPressableCheckDrawable(owner.activity));

	}

	@Override
	public final void onClick(View v) {
		// Songs already in the set have a disabled check box and cannot be picked again.
		if (!checkBox.isEnabled()) {
			return;
		}
		// The tap is taken on the whole row, so the check box state is flipped here by hand.
		checkBox.setSelected(!checkBox.isSelected());
		if (checkBox.isSelected()) {
			owner.selectedMusic.add(music);
		} else {
			owner.selectedMusic.remove(music);
		}
		updateCheckState();
		// Lets the fragment refresh whatever depends on the selection count.
		owner.onSelectionChanged();
	}

	/**
	 * The check drawable reacts to state_checked, which an ImageView does not have, so it is merged
	 * in by hand: picked songs and songs already in the set show checked.
	 */
	final void updateCheckState() {
		boolean checked = checkBox.isSelected() || !checkBox.isEnabled();
		checkBox.setImageState(checked ? SelectorUtils.STATE_CHECKED : new int[0], true);
	}
}

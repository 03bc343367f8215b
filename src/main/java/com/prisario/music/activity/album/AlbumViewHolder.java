/*
 * Holds the views of one music-set row for AlbumFragment. It styles them from the owner's skin
 * once, at creation, while AlbumAdapter fills the text, artwork and music field on each bind. A
 * click on the menu button opens a menu dialog for that set; a click on the row opens a screen for
 * it.
 */
package com.prisario.music.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.RecyclerViewHolder;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class AlbumViewHolder extends RecyclerViewHolder implements
		View.OnClickListener {

	ImageView menuButton, albumImage;
	TextView titleView, artistView;
	View splitter, bottomView;
	final AlbumFragment owner;
	MusicSet music;

	public AlbumViewHolder(AlbumFragment fragment, View view) {
		super(view);
		this.owner = fragment;
		albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitter = view.findViewById(R.id.music_item_splite);
		bottomView = view.findViewById(R.id.bottom);

		menuButton
				.setImageResource(owner.skin.isNightMode() ? R.drawable.ic_item_menu
						: R.drawable.ic_item_menu_w);
		// The grid and list layouts may not both contain these views, so each one is styled only
		// when found.
		if (bottomView != null) {
			bottomView.setBackgroundColor(owner.skin.getTextColor());
		}
		if (splitter != null) {
			splitter.setBackgroundColor(owner.skin.getDividerColor());
		}
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, owner.skin.getDividerDrawable());
	}

	@Override
	public final void onClick(View v) {
		// A set whose id is -4 opens an artist screen, and every other set opens its song list;
		// music must have been bound before any click.
		if (v == menuButton) {
			MusicMenuDialog2 dialog = MusicMenuDialog2.newInstance(music);
			dialog.show(owner.getFragmentManager(), null);
		} else if(music.getId()==-4){
			((MainActivity) owner.activity).showFragment(ArtistFragment.newInstance(music));
		}else {
			((MainActivity) owner.activity).showFragment(SongListFragment.newInstance(music));
		}
	}
}

/*
 * Lists songs for SongSetFragment so the user can pick which ones to add to a set. Each bind reads
 * the owner's existingMusic and selectedMusic collections to decide whether a row's check box is
 * usable and whether it is picked. EditViewHolder updates selectedMusic on clicks.
 */
package com.prisario.music.activity.album;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class EditAdapter extends RecyclerAdapter {

	private LayoutInflater inflater;
	final SongSetFragment owner;
	List items;

	public EditAdapter(SongSetFragment fragment, LayoutInflater inflater) {
		this.owner = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void bindViewHolder(RecyclerViewHolder holder, int position) {
		EditViewHolder viewHolder = (EditViewHolder) holder;
		Music item = (Music) items.get(position);
		AlbumArtLoader
				.setArtwork(viewHolder.albumImage, item, owner.skin.getViewModeIcon(-1, false));
		viewHolder.titleView.setText(item.getTitle());
		viewHolder.artistView.setText(item.getArtist());
		viewHolder.music = item;
		// songs already in the set cannot be selected again
		if (owner.existingMusic.contains(item)) {
			viewHolder.checkBox.setEnabled(false);
		} else {
			viewHolder.checkBox.setEnabled(true);
			// Holders are recycled, so the picked state is restored from selectedMusic rather than
			// kept in the view.
			viewHolder.checkBox.setSelected(owner.selectedMusic.contains(item));
		}
		// Called after the enabled and selected states are set, since the drawn checked state
		// depends on both.
		viewHolder.updateCheckState();
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final RecyclerViewHolder createViewHolder() {
		View view = inflater.inflate(
				R.layout.activity_music_edit_list_item, null);
		return new EditViewHolder(owner, view);
	}

}

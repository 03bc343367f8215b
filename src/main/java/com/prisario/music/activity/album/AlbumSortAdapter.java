/*
 * Shows the music sets of a PlaylistFragment as a reorderable list and saves each drag move. Rows
 * are bound like album rows, using the owner's skin and count suffix. onItemMove swaps two entries
 * in the list, then hands a copy to a background PlaylistOrderTask.
 */
package com.prisario.music.activity.album;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.AsyncLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class AlbumSortAdapter extends RecyclerAdapter implements
		ItemMoveListener {
	
	private List items;
	private LayoutInflater inflater;
	final PlaylistFragment owner;

	public AlbumSortAdapter(PlaylistFragment fragment, LayoutInflater inflater) {
		this.owner = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void bindViewHolder(RecyclerViewHolder holder, int position) {
		MusicItemHolder viewHolder = (MusicItemHolder) holder;
		MusicSet item = (MusicSet) items.get(position);
		viewHolder.music = item;
		AlbumArtLoader.setArtwork(viewHolder.albumImage, item, owner.skin.getViewModeIcon(2, false));
		viewHolder.titleView.setText(item.getName());
		viewHolder.artistView.setText(item.getMusicCount() + owner.countSuffix);
		viewHolder.menuButton.setOnClickListener(viewHolder);
		// Hides the divider on the first row, so position 0 shows none and every later row shows
		// one.
		viewHolder.splitLine.setVisibility(position > 0 ? View.VISIBLE
				: View.INVISIBLE);
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(final int fromPosition, final int toPosition) {
		// Moves that point past the end of the list are ignored.
		if (items != null && fromPosition < getItemCount()
				&& toPosition < getItemCount()) {
			Collections.swap(items, fromPosition, toPosition);
			// The task gets its own copy, so swaps made while it runs do not alter the order it
			// saves.
			final ArrayList newList = new ArrayList(items);
			AsyncLoader.execute(new PlaylistOrderTask(this, newList));
		}
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final RecyclerViewHolder createViewHolder() {
		View view = inflater.inflate(R.layout.fragment_album_list_item, null);
		return new MusicItemHolder(owner, view);
	}
}

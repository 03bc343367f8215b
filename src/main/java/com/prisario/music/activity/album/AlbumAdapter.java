/*
 * Feeds music sets into a recycler list, showing each set's artwork, name and song count in either
 * a grid or a list layout. The owning AlbumFragment pushes the mode and artwork size through
 * setGridMode and supplies data through setItems. During binding, its skin and set id drive the
 * colors and placeholder icons.
 */
package com.prisario.music.activity.album;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class AlbumAdapter extends RecyclerAdapter {

	private List items;
	private boolean grid;
	private LayoutInflater inflater;
	private int itemSize;
	private String suffix;
	final AlbumFragment owner;

	public AlbumAdapter(AlbumFragment fragment, LayoutInflater inflater) {
		this.owner = fragment;
		this.inflater = inflater;
		// Built once with a leading space, so a count reads as, for example, 12 followed by a
		// space and the localized text.
		this.suffix = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final int getItemViewType(int position) {
		// Every position gets the same type, so flipping the grid flag changes the type for the
		// whole list at once.
		return grid ? 1 : 2;
	}

	@Override
	public final void bindViewHolder(RecyclerViewHolder holder, int position) {
		AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
		MusicSet item = (MusicSet) items.get(position);
		AlbumArtLoader.setArtwork(viewHolder.albumImage, item, itemSize, itemSize,
				owner.skin.getViewModeIcon(owner.setId, grid));
		viewHolder.titleView.setText(item.getName());
		viewHolder.titleView.setTextColor(owner.skin.getSecondaryTextColor());
		viewHolder.artistView.setText(item.getMusicCount() + suffix);
		viewHolder.artistView.setTextColor(owner.skin.getHintColor());
		viewHolder.music = item;
		// The holder handles the menu click itself, using the music field set just above.
		viewHolder.menuButton.setOnClickListener(viewHolder);
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final void setGridMode(boolean grid, int size) {
		this.itemSize = size;
		this.grid = grid;
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final RecyclerViewHolder createViewHolder() {
		View view = inflater.inflate(
				grid ? R.layout.fragment_album_grid_item : R.layout.fragment_album_list_item,
				null);
		return new AlbumViewHolder(owner, view);
	}

}

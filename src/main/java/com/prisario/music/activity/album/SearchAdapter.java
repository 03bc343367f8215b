/*
 * Keeps a full song list and a filtered copy for SearchFragment, and binds only the filtered
 * songs. setItems replaces the full list and reapplies the last keyword. filter rebuilds the
 * filtered list by matching on title or artist, and also shows or hides the owner's cancel button.
 */
package com.prisario.music.activity.album;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.util.ActionIntentFactory;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class SearchAdapter extends RecyclerAdapter {

	private LayoutInflater inflater;
	private final List allItems = new ArrayList();
	private final List filteredItems = new ArrayList();
	/**
	 * Remembered so that a reload through setItems keeps the current search.
	 */
	private String keyword;
	final SearchFragment owner;

	public SearchAdapter(SearchFragment fragment, LayoutInflater inflater) {
		this.owner = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void bindViewHolder(RecyclerViewHolder holder, int position) {
		SearchViewHolder viewHolder = (SearchViewHolder) holder;
		Music item = (Music) filteredItems.get(position);
		AlbumArtLoader.setArtwork(viewHolder.albumImage, item,
				owner.skin.getViewModeIcon(-1, false));
		viewHolder.titleView.setText(item.getTitle());
		viewHolder.artistView.setText(item.getArtist());
		viewHolder.titleView.setTextColor(owner.skin.getSecondaryTextColor());
		viewHolder.artistView.setTextColor(owner.skin.getHintColor());
		// Search rows never show the state marker.
		viewHolder.stateView.setVisibility(View.GONE);
		viewHolder.music = item;
		viewHolder.menuButton.setOnClickListener(viewHolder);
	}

	public final void filter(String keyword) {
		this.keyword = keyword;

		filteredItems.clear();
		// A null or empty keyword shows every song and hides the cancel button.
		if (ActionIntentFactory.isEmpty(keyword)) {
			owner.cancelButton.setVisibility(View.GONE);
			filteredItems.addAll(allItems);
		} else {
			owner.cancelButton.setVisibility(View.VISIBLE);
			for (Object obj : allItems) {
				Music music = (Music) obj;
				// Matching is a substring test on the lower-cased title and artist. SearchFragment
				// trims and lower-cases the keyword first, so typing " Love " filters by "love"
				// and keeps a title such as "Lovely Day".
				if (music.getTitle().toLowerCase().contains(keyword)
						|| music.getArtist().toLowerCase().contains(keyword)) {
					filteredItems.add(music);
				}
			}
		}
		notifyDataSetChanged();
	}

	public final void setItems(List list) {
		allItems.clear();
		allItems.addAll(list);
		filter(keyword);
	}

	@Override
	public final int getItemCount() {
		return filteredItems != null ? filteredItems.size() : 0;
	}

	@Override
	public final RecyclerViewHolder createViewHolder() {
		View view = inflater
				.inflate(R.layout.fragment_music_list_item, null);
		return new SearchViewHolder(owner, view);
	}
}

/*
 * Binds a SongListFragment's songs into rows inflated from fragment_music_list_item and held by
 * SongViewHolder. Each row reads its colours and placeholder art from the fragment's skin, and the
 * row at playingPosition is highlighted only while the fragment's isCurrentSet is true. setSongs
 * swaps in a whole list, setPlayingMusic moves the highlight by refreshing just the old and new
 * rows, and onItemMove swaps two rows during a drag and hands a snapshot of the new order to
 * ReorderTask through AsyncLoader.
 */
package com.prisario.music.activity.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.AsyncLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class SongAdapter extends RecyclerView.Adapter implements ItemMoveListener {

	/**
	 * Null until setSongs is called; the item count is 0 until then.
	 */
	private List<Music> songs;
	private LayoutInflater inflater;
	/**
	 * -1 means no row is highlighted, which is also what indexOf returns for a song not in the
	 * list.
	 */
	int playingPosition = -1;
	final SongListFragment fragment;

	public SongAdapter(SongListFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public int getItemCount() {
		return songs != null ? songs.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View view = inflater.inflate(R.layout.fragment_music_list_item,
				null);
		return new SongViewHolder(fragment, view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SongViewHolder songHolder = (SongViewHolder) holder;
		Music music = songs.get(position);

		// The skin's view-mode icon is passed along to the artwork loader as the placeholder.
		AlbumArtLoader.setArtwork(songHolder.albumView, music,
				fragment.skin.getViewModeIcon(-1, false));
		songHolder.titleView.setText(music.getTitle());
		songHolder.artistView.setText(music.getArtist());

		// Both conditions are needed: a matching position in a list that isn't the playing set
		// still gets the plain colours.
		if (fragment.isCurrentSet && position == playingPosition) {
			songHolder.titleView.setTextColor(fragment.skin.accentColor);
			songHolder.artistView
					.setTextColor(fragment.skin.accentColor);
			songHolder.stateView.setVisibility(View.VISIBLE);
		} else {
			songHolder.titleView
					.setTextColor(fragment.skin.getSecondaryTextColor());
			songHolder.artistView.setTextColor(fragment.skin.getHintColor());
			songHolder.stateView.setVisibility(View.GONE);
		}

		// The holder keeps the bound song for its click handler, and the menu listener is set here
		// so the holder can tell menu taps from row taps.
		songHolder.music = music;
		songHolder.menuView.setOnClickListener(songHolder);
	}

	private void updatePlayingPosition(int newPosition) {
		if (playingPosition != newPosition) {
			int oldPosition = playingPosition;
			playingPosition = newPosition;
			// Example: moving from row 3 to row 7 with 10 rows refreshes both; moving from -1 to 2
			// refreshes only row 2; out-of-range positions are skipped.
			if (oldPosition >= 0 && oldPosition < getItemCount()) {
				notifyItemChanged(oldPosition);
			}
			if (newPosition >= 0 && newPosition < getItemCount()) {
				notifyItemChanged(newPosition);
			}
		}
	}

	public void setPlayingMusic(Music music) {
		if (songs == null) {
			updatePlayingPosition(-1);
		} else {
			updatePlayingPosition(songs.indexOf(music));
		}
	}

	public void setSongs(List songs) {
		// Stores the list reference as given, so later drag swaps change that same list object.
		this.songs = songs;
		notifyDataSetChanged();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		if (songs != null && fromPosition < getItemCount()
				&& toPosition < getItemCount()) {
			Collections.swap(songs, fromPosition, toPosition);
			// The copy gives the background task a fixed order while further drags keep swapping
			// the live list.
			ArrayList<Music> newDatas = new ArrayList<Music>(songs);
			AsyncLoader.execute(new ReorderTask(this, newDatas));
		}
	}

}

/*
 * Binds the user's playlists to MainSongHolder rows and reads fragment.skin on every bind for the
 * text, menu icon, divider and fallback artwork. setItems keeps the caller's list without copying
 * it, so the in-place swap in onItemMove changes that list too. Until setItemSize is called,
 * artwork is requested at size 0. Drag moves arrive from MainDragListener: onItemMove swaps two
 * entries in the live list, then hands a copy to PlaylistOrderTask on AsyncLoader, so the save
 * reads a fixed order while later drags keep changing the list.
 */
package com.prisario.music.activity.album;

import android.view.LayoutInflater;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.AsyncLoader;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * The user's playlists on the main screen, below the banner header. Rows take their colours from
 * the fragment's current skin on every bind, so skin previews recolour them.
 */
final class MainAdapter extends RecyclerAdapter implements ItemMoveListener {
    final MainFragment fragment;
    private final LayoutInflater inflater;
    private final String countSuffix;
    private List items;
    private int itemSize;

    public MainAdapter(MainFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
        // Built once so each bind only appends it; the leading space separates it from the number,
        // e.g. a playlist of 12 songs shows "12 " followed by the des_all_music text.
        this.countSuffix = " " + fragment.activity.getString(R.string.des_all_music);
    }

    /**
     * Size in pixels at which the playlist artwork is loaded.
     */
    public final void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // With no list yet the adapter reports no rows instead of failing on null.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final RecyclerViewHolder createViewHolder() {
        return new MainSongHolder(this.fragment, this.inflater.inflate(R.layout.fragment_main_list_item, null));
    }

    @Override
    public final void bindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
        MainSongHolder holder = (MainSongHolder) recyclerViewHolder;
        MusicSet musicSet = (MusicSet) this.items.get(position);
        holder.song = musicSet;
        // Loads a square image of itemSize on each side; when the playlist has no artwork, the
        // skin's view-mode icon for this playlist's id is shown instead.
        AlbumArtLoader.setArtwork(holder.albumImage, musicSet, this.itemSize, this.itemSize,
                this.fragment.skin.getViewModeIcon(musicSet.getId(), false));
        holder.titleText.setText(musicSet.getName());
        holder.artistText.setText(musicSet.getMusicCount() + this.countSuffix);
        holder.titleText.setTextColor(this.fragment.skin.getSecondaryTextColor());
        holder.artistText.setTextColor(this.fragment.skin.getHintColor());
        // Night mode takes ic_item_menu; the other skins take the _w variant.
        holder.menuImage.setImageResource(this.fragment.skin.isNightMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        ViewUtil.setBackground(holder.itemView, this.fragment.skin.getDividerDrawable());
        // Not every row layout has a split line, so a missing one is skipped.
        if (holder.splitLine != null) {
            holder.splitLine.setBackgroundColor(this.fragment.skin.getDividerColor());
        }
    }

    /**
     * A drag move: swaps the two playlists and saves the new order in the background.
     */
    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Without a list, or when either position is at or past the row count, the move is dropped
        // and nothing is saved.
        if (this.items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(this.items, fromPosition, toPosition);
            // The copy keeps the background save independent of swaps made after this one.
            AsyncLoader.execute(new PlaylistOrderTask(this, new ArrayList(this.items)));
        }
    }
}

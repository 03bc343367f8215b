/*
 * Binds the play-queue songs to SongViewHolder2 rows for PlayExtraFragment and highlights the row
 * whose position equals the queue's current index. A drag step swaps two entries in the held list
 * and sends the same move to MusicPlayService. It then rewrites the fragment's header from the
 * current song's new position.
 */
package com.prisario.music.activity.album;

import android.view.LayoutInflater;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class PlaylistAdapter extends RecyclerAdapter implements ItemMoveListener {
    /**
     * Null until setSongs is called; getItemCount reports 0 in that case, so the list shows as
     * empty.
     */
    List songs;
    private LayoutInflater inflater;
    final PlayExtraFragment fragment;

    public PlaylistAdapter(PlayExtraFragment playExtraFragment, LayoutInflater layoutInflater) {
        fragment = playExtraFragment;
        inflater = layoutInflater;
    }

    @Override
    public final void bindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
        SongViewHolder2 holder = (SongViewHolder2) recyclerViewHolder;
        Music music = (Music) songs.get(position);
        holder.music = music;
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // Holders are reused, so both branches set the colours and the playing state explicitly;
        // the early return skips the default styling below.
        if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
            holder.titleView.setTextColor(fragment.skin.accentColor);
            holder.artistView.setTextColor(fragment.skin.accentColor);
            holder.stateView.setPlaying(true);
            return;
        }
        holder.titleView.setTextColor(fragment.skin.getSecondaryTextColor());
        holder.artistView.setTextColor(fragment.skin.getHintColor());
        holder.stateView.setPlaying(false);
    }

    public final void setSongs(List list) {
        songs = list;
        // notifyDataSetChanged() redraws every row, since any song may have changed position.
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int from, int to) {
        // A move is applied only when both indices are below the item count; with no list loaded
        // it is dropped.
        if (songs != null && from < getItemCount() && to < getItemCount()) {
            Collections.swap(songs, from, to);
            MusicPlayService.moveMusic(fragment.activity, from, to);
            // The header index is found by looking up the current song in the swapped list, e.g.
            // dragging the current song from 4 to 3 shows 4/count; if it is not found, indexOf
            // gives -1 and the header shows 0.
            fragment.nowPlayingText.setText(fragment.title + "(" + (songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1) + "/" + fragment.adapter.getItemCount() + ")");
        }
    }

    @Override
    public final int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public final RecyclerViewHolder createViewHolder() {
        return new SongViewHolder2(fragment, inflater.inflate(R.layout.fragment_play_list_item, null));
    }
}

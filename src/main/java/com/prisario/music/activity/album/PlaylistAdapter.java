package com.prisario.music.activity.album;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Adapter over the live play-queue list; it also applies drag moves to that list and to the play
 * service.
 */
final class PlaylistAdapter extends RecyclerAdapter implements ItemMoveListener {
    List songs;
    private LayoutInflater inflater;
    final PlayExtraFragment fragment;

    public PlaylistAdapter(PlayExtraFragment playExtraFragment, LayoutInflater layoutInflater) {
        fragment = playExtraFragment;
        inflater = layoutInflater;
    }

    @Override
    public final void bindViewHolder(RecyclerViewHolder recyclerViewHolder, int i) {
        SongViewHolder2 songViewHolder2 = (SongViewHolder2) recyclerViewHolder;
        Music music = (Music) songs.get(i);
        songViewHolder2.music = music;
        songViewHolder2.titleView.setText(music.getTitle());
        songViewHolder2.artistView.setText(music.getArtist());
        // The current song is matched by position, not by identity, so rows must stay in queue
        // order for the highlight to be right.
        if (i == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
            songViewHolder2.titleView.setTextColor(fragment.skin.accentColor);
            songViewHolder2.artistView.setTextColor(fragment.skin.accentColor);
            songViewHolder2.stateView.setPlaying(true);
            return;
        }
        songViewHolder2.titleView.setTextColor(fragment.skin.getSecondaryTextColor());
        songViewHolder2.artistView.setTextColor(fragment.skin.getHintColor());
        songViewHolder2.stateView.setPlaying(false);
    }

    public final void setSongs(List list) {
        songs = list;
        // notifyDataSetChanged() redraws every row, since any song may have changed position.
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int i, int i2) {
        // Ignores out-of-range indices and a list that has not been set yet; negative indices are
        // not checked here.
        if (songs != null && i < getItemCount() && i2 < getItemCount()) {
            // Swaps the local list first so the view matches at once, then asks the service to
            // move the same pair.
            Collections.swap(songs, i, i2);
            MusicPlayService.moveMusic(fragment.activity, i, i2);
            TextView textView = fragment.nowPlayingText;
            StringBuilder append = new StringBuilder(String.valueOf(fragment.title)).append("(");
            List list = songs;
            // Looks the current song up by identity after the swap, so the header follows it when
            // it is dragged; an absent song gives indexOf -1 and shows 0.
            textView.setText(append.append(list.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1).append("/").append(fragment.adapter.getItemCount()).append(")").toString());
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

/*
 * Binds a list of MusicSet folder entries to rows inflated from the folder list item layout, with
 * one FolderSongHolder per row. bindViewHolder builds the title from the last path segment and the
 * description from the parent directory, shows the song count followed by a label, and stores the
 * set in the holder so its click handler can act on it. setItems replaces the list and redraws,
 * and getItemCount treats a null list as empty.
 */
package com.prisario.music.activity.album;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.view.RecyclerAdapter;
import com.prisario.music.view.RecyclerViewHolder;

import java.io.File;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class FolderAdapter extends RecyclerAdapter {
    final FolderFragment owner;
    private LayoutInflater inflater;
    private String allMusicLabel;
    private List items;

    public FolderAdapter(FolderFragment fragment, LayoutInflater layoutInflater) {
        this.owner = fragment;
        this.inflater = layoutInflater;
        // The leading space keeps the count apart from the label, so a count of 12 shows as "12"
        // followed by a space and the label.
        this.allMusicLabel = " " + fragment.activity.getString(R.string.des_all_music);
    }

    @Override
    public final RecyclerViewHolder createViewHolder() {
        View view = this.inflater.inflate(R.layout.fragment_folder_list_item, null);
        return new FolderSongHolder(this.owner, view);
    }

    @Override
    public final void bindViewHolder(RecyclerViewHolder viewHolder, int position) {
        FolderSongHolder songHolder = (FolderSongHolder) viewHolder;
        MusicSet musicSet = (MusicSet) this.items.get(position);
        AlbumArtLoader.setArtwork(songHolder.albumImage, musicSet, this.owner.skin.getViewModeIcon(-6, false));
        // For example, the path "/storage/Music/Rock" gives the title "Rock" and the description
        // "/storage/Music".
        File file = new File(musicSet.getPath());
        songHolder.titleText.setText(file.getName());
        songHolder.artistText.setText(musicSet.getMusicCount() + this.allMusicLabel);
        songHolder.descriptionText.setText(file.getParent());
        // Holders are reused across positions, so the set must be assigned on every bind or a tap
        // would act on an earlier folder.
        songHolder.music = musicSet;
        songHolder.menuImage.setOnClickListener(songHolder);
    }

    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }
}

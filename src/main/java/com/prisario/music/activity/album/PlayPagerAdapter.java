/*
 * Pages are inflated from play_pager_item, and each bind sets the song's artwork unless lyrics are
 * full screen. A page's lyrics fragment follows window attachment: attaching adds one through
 * showLrc, detaching removes one through removeLrc, and rebinding an attached page replaces it.
 * Every add and remove is committed immediately, so holder.lrcFragment is set only after its
 * fragment is in the manager and cleared once it has been removed.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.util.AppSettings;
import com.lb.library.ScreenUtil;

import android.graphics.Bitmap;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * One page per song of PlayContentFragment.songs: the song's artwork with an LrcFragment for that
 * song on top. In full-screen lyrics mode the artwork is hidden. The LrcFragment is a child of
 * PlayContentFragment and lives while its page is attached.
 */
final class PlayPagerAdapter extends RecyclerView.Adapter {
    final PlayContentFragment fragment;
    private final FragmentManager fragmentManager;

    PlayPagerAdapter(PlayContentFragment fragment, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final int getItemCount() {
        // The count reads fragment.songs directly, so a change to that list shows only after a
        // notify call on this adapter.
        return this.fragment.songs.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_pager_item, parent, false);
        return new PageHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageHolder holder = (PageHolder) viewHolder;
        holder.music = this.fragment.songs.get(position);
        holder.image.setContentDescription(holder.music.getTitle());
        // The setting is read on each bind, so a mode switch reaches a page only when that page is
        // bound again.
        if (AppSettings.getInstance().isLrcFullScreen()) {
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // Screen width is used for both sides, e.g. 1080 x 1080 on a 1080-pixel-wide screen;
            // RGB_565 stores 2 bytes a pixel instead of 4.
            int size = ScreenUtil.getScreenWidth(this.fragment.activity);
            AlbumArtLoader.setArtwork(holder.image, holder.music, size, size, R.drawable.th_music_large, Bitmap.Config.RGB_565);
        }
        // A page that stays attached while rebound gets a new lyrics fragment for its new song.
        if (holder.lrcFragment != null) {
            showLrc(holder);
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Lyrics are added only while the page is on screen, which keeps the number of live
        // LrcFragments to the attached pages.
        showLrc((PageHolder) viewHolder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        removeLrc((PageHolder) viewHolder);
    }

    private void showLrc(PageHolder holder) {
        // Removing first keeps each page down to one lyrics fragment.
        removeLrc(holder);
        // With no song bound or a destroyed manager, nothing is added and the holder keeps a null
        // fragment.
        if (holder.music == null || this.fragmentManager.isDestroyed()) {
            return;
        }
        LrcFragment lrcFragment = new LrcFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", holder.music);
        lrcFragment.setArguments(bundle);
        // commitNowAllowingStateLoss runs the add at once and also works after the state has been
        // saved, so the fragment is in place before the holder records it.
        this.fragmentManager.beginTransaction().add(holder.container.getId(), lrcFragment).commitNowAllowingStateLoss();
        holder.lrcFragment = lrcFragment;
    }

    private void removeLrc(PageHolder holder) {
        if (holder.lrcFragment != null) {
            if (!this.fragmentManager.isDestroyed()) {
                // When the manager is already destroyed, no transaction is run, but the reference
                // is still cleared.
                this.fragmentManager.beginTransaction().remove(holder.lrcFragment).commitNowAllowingStateLoss();
            }
            holder.lrcFragment = null;
        }
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        /**
         * Holds the page's lyrics fragment; its id is replaced in the constructor.
         */
        final View container;
        Music music;
        LrcFragment lrcFragment;

        PageHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.play_page_image);
            this.container = view.findViewById(R.id.play_page_container);
            // Each page needs its own container id, so each lyrics fragment goes to its own page.
            this.container.setId(View.generateViewId());
        }
    }
}

/*
 * Row holder for one MusicSet in the playlist screen, coloured from the owning PlaylistFragment's
 * skin when it is built. A tap on the row opens a SongListFragment for that set through
 * MainActivity. During a drag, onItemSelected and onItemClear swap the row background and restore
 * the skin's divider drawable afterwards.
 */
package com.prisario.music.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.RecyclerViewHolder;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class MusicItemHolder extends RecyclerViewHolder implements View.OnClickListener, ItemStateListener {
    final PlaylistFragment fragment;
    ImageView albumImage;
    ImageView menuButton;
    /**
     * Set by the adapter when a row is bound; onClick hands it to the dialog or fragment, so it
     * must be set before the row can be tapped.
     */
    MusicSet music;
    TextView titleView;
    TextView artistView;
    View splitLine;

    public MusicItemHolder(PlaylistFragment playlistFragment, View view) {
        super(view);
        fragment = playlistFragment;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleView = (TextView) view.findViewById(R.id.music_item_title);
        artistView = (TextView) view.findViewById(R.id.music_item_artist);
        splitLine = view.findViewById(R.id.music_item_splite);
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, playlistFragment.skin.getDividerDrawable());
        // Night mode picks ic_item_menu and day mode ic_item_menu_w, the same choice
        // PlaylistFragment.applySkin makes for its header menus.
        menuButton.setImageResource(playlistFragment.skin.isNightMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The split-line view may be absent from the inflated layout, so it is coloured only when
        // found.
        if (splitLine != null) {
            splitLine.setBackgroundColor(playlistFragment.skin.getDividerColor());
        }
        titleView.setTextColor(playlistFragment.skin.getSecondaryTextColor());
        artistView.setTextColor(playlistFragment.skin.getHintColor());
    }

    @Override
    public final void onClick(View view) {
        if (view == menuButton) {
            MusicMenuDialog2.newInstance(music).show(fragment.getFragmentManager(), null);
        } else {
            ((MainActivity) fragment.activity).showFragment(SongListFragment.newInstance(music));
        }
    }

    @Override
    public final void onItemSelected() {
        // A fixed colour replaces the divider drawable while the row is held by the drag helper.
        itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        // Puts back the same drawable the constructor set, so a dropped row looks like its
        // neighbours again.
        ViewUtil.setBackground(itemView, fragment.skin.getDividerDrawable());
    }
}

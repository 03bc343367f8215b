/*
 * Holds the views of one folder row, styles them from the owning fragment's skin when it is
 * created, and routes taps. The adapter assigns music on each bind and attaches the menu icon's
 * listener, while the constructor attaches the row's listener. onClick then opens a
 * MusicMenuDialog2 for that set when the menu icon is tapped, or shows a SongListFragment for it
 * when any other part of the row is tapped.
 */
package com.prisario.music.activity.album;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.RecyclerViewHolder;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class FolderSongHolder extends RecyclerViewHolder implements OnClickListener {
    final FolderFragment owner;
    /**
     * Written by FolderAdapter.bindViewHolder and read only in onClick, so it always names the
     * folder currently bound to this row.
     */
    MusicSet music;
    ImageView albumImage;
    ImageView menuImage;
    TextView titleText;
    TextView artistText;
    TextView descriptionText;
    View splitLine;

    public FolderSongHolder(FolderFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuImage = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleText = (TextView) view.findViewById(R.id.music_item_title);
        this.artistText = (TextView) view.findViewById(R.id.music_item_artist);
        this.descriptionText = (TextView) view.findViewById(R.id.music_item_des);
        this.splitLine = view.findViewById(R.id.music_item_splite);
        this.menuImage.setImageResource(fragment.skin.isNightMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The layout may have no split line, so it is styled only when found.
        if (this.splitLine != null) {
            this.splitLine.setBackgroundColor(fragment.skin.getDividerColor());
        }
        this.titleText.setTextColor(fragment.skin.getSecondaryTextColor());
        this.artistText.setTextColor(fragment.skin.getHintColor());
        this.descriptionText.setTextColor(fragment.skin.getHintColor());
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, fragment.skin.getDividerDrawable());
    }

    @Override
    public final void onClick(View view) {
        // The holder listens to both the row and its menu icon, so an identity check on the
        // clicked view tells the two apart.
        if (view == this.menuImage) {
            MusicMenuDialog2.newInstance(this.music).show(this.owner.getFragmentManager(), null);
        } else {
            ((MainActivity) this.owner.activity).showFragment(SongListFragment.newInstance(this.music));
        }
    }
}

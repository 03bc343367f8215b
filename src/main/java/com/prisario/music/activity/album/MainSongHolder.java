/*
 * Holds one playlist row in MainFragment's list, handles taps on it and marks it while it is
 * dragged. Listeners are attached only when the owner's target is 0, so rows in the other modes
 * ignore taps. The menu icon opens a MusicMenuDialog2 for song, and any other part of the row
 * opens a SongListFragment for it. As an ItemStateListener, it paints a fixed highlight when a
 * drag starts and restores the skin's divider background when the drag ends.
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
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class MainSongHolder extends RecyclerViewHolder implements OnClickListener, ItemStateListener {
    final MainFragment owner;
    /**
     * onClick reads this, so it must hold the row's playlist before the row can be tapped.
     */
    MusicSet song;
    ImageView albumImage;
    ImageView menuImage;
    TextView titleText;
    TextView artistText;
    View splitLine;

    public MainSongHolder(MainFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuImage = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleText = (TextView) view.findViewById(R.id.music_item_title);
        this.artistText = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitLine = view.findViewById(R.id.music_item_splite);
        // target is checked only once, when the holder is created, so a holder keeps the mode it
        // was built in.
        if (fragment.target == 0) {
            this.itemView.setOnClickListener(this);
            this.menuImage.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuImage) {
            MusicMenuDialog2.newInstance(this.song).show(this.owner.getFragmentManager(), null);
        } else {
            ((MainActivity) this.owner.activity).showFragment(SongListFragment.newInstance(this.song));
        }
    }

    @Override
    public final void onItemSelected() {
        // Highlight the row while it is being dragged
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        // owner.skin is read when the drag ends, so the restored background follows the fragment's
        // current theme.
        ViewUtil.setBackground(this.itemView, this.owner.skin.getDividerDrawable());
    }
}

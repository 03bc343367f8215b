package com.prisario.music.activity.album;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.RecyclerViewHolder;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.SelectorUtils;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Row of the play queue; a tap plays the row, the menu button removes its song, and a touch on the
 * album image starts a drag.
 */
final class SongViewHolder2 extends RecyclerViewHolder implements View.OnClickListener, ItemStateListener, View.OnTouchListener {
    final PlayExtraFragment fragment;
    ImageView albumImage;
    ImageView menuButton;
    Music music;
    TextView titleView;
    TextView artistView;
    PlayStateView stateView;

    public SongViewHolder2(PlayExtraFragment playExtraFragment, View view) {
        super(view);
        fragment = playExtraFragment;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleView = (TextView) view.findViewById(R.id.music_item_title);
        artistView = (TextView) view.findViewById(R.id.music_item_artist);
        stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        stateView.setColor(playExtraFragment.skin.accentColor);
        stateView.reset();
        // itemView is the row's root view; a tap anywhere on the row, except the menu button, plays that
        // position.
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, SelectorUtils.createColorSelector(234881023, 218103808));
        menuButton.setOnClickListener(this);
        albumImage.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == menuButton) {
            MusicPlayService.removeMusic(fragment.activity, music);
        } else {
            // getAdapterPosition() gives the holder's adapter position, which matches the queue index because the
            // adapter lists the queue in order.
            MusicPlayService.playAt(fragment.activity, getAdapterPosition());
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The drag starts as soon as the image is touched, with no long press.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.itemTouchHelper.startDrag(this);
            // Consumes the down event so the row's own click listener does not also fire for this
            // touch.
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected() {
        // Highlight shown while the row is being dragged; onItemClear restores the normal
        // background.
        itemView.setBackgroundColor(-2134061876);
    }

    @Override
    public final void onItemClear() {
        ViewUtil.setBackground(itemView, fragment.skin.getDividerDrawable());
    }
}

/*
 * Shows the play queue as a list the user can reorder, under a header of the form
 * title(index/count), with back, save and clear buttons. refresh loads the queue's music list into
 * PlaylistAdapter and rewrites the header. onMusicListChanged calls refresh only when the queue
 * differs from the adapter's list. onMusicChanged just redraws the rows and header. Drags run
 * through the ItemTouchHelper built here, SongViewHolder2 starts them from the album image, and
 * PlaylistAdapter.onItemMove applies each move.
 */
package com.prisario.music.activity.album;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ClearDialog;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.view.recycle.DragCallbackHelper;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public class PlayExtraFragment extends BaseFragment implements View.OnClickListener {
    PlaylistAdapter adapter;
    ItemTouchHelper itemTouchHelper;
    TextView nowPlayingText;
    String title;
    /**
     * Taken from the application theme when the fragment is constructed; the adapter and the row
     * holders read their colours from this field, not from the application.
     */
    SkinTheme skin = MyApplication.instance.skinTheme.copy();
    private View emptyView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_play_extra, null);
        emptyView = view.findViewById(R.id.layout_list_empty);
        // Every header string starts with this title, e.g. title + "(3/10)".
        title = activity.getString(R.string.now_playing);
        nowPlayingText = (TextView) view.findViewById(R.id.music_play_now_playing);
        view.findViewById(R.id.music_play_clear).setOnClickListener(this);
        view.findViewById(R.id.music_play_save).setOnClickListener(this);
        view.findViewById(R.id.music_play_back).setOnClickListener(this);
        MusicRecyclerView musicRecyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        musicRecyclerView.setEmptyView(emptyView);
        applyEmptyViewSkin(emptyView, skin);
        adapter = new PlaylistAdapter(this, layoutInflater);
        // The recycler view takes the layout manager and then the adapter here.
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        musicRecyclerView.setAdapter(adapter);
        DragCallbackHelper callbackHelper = new DragCallbackHelper(null);
        // Items are dragged from their album image, see SongViewHolder2.onTouch
        callbackHelper.disableLongPressDrag();
        itemTouchHelper = new ItemTouchHelper(callbackHelper);
        itemTouchHelper.attachToRecyclerView(musicRecyclerView);
        View titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        // The title bar gets a top-to-bottom gradient that ends at 0, a fully transparent colour.
        ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-872415232, 0}));
        // refresh needs both adapter and nowPlayingText, so it can only run after they are
        // assigned above.
        refresh();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null song leaves both the list and the header unchanged.
        if (music != null) {
            // A song change moves the highlighted row, so every row is rebound.
            adapter.notifyDataSetChanged();
            int count = adapter.getItemCount();
            int index;
            // An empty queue shows (0/0) instead of reading the current index; otherwise the index
            // is 1-based, e.g. current index 2 in 10 songs shows (3/10).
            if (count == 0) {
                index = 0;
            } else {
                index = MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
            }
            this.nowPlayingText.setText(this.title + "(" + index + "/" + count + ")");
        }
    }

    @Override
    public final void onMusicListChanged() {
        // After a drag step the shown list is already in the queue's order; reloading it then
        // would drop the dragged row and end the drag.
        if (!MyApplication.instance.getPlayQueue().getMusicList().equals(adapter.songs)) {
            refresh();
        }
    }

    @Override
    public final void refresh() {
        // The queue hands out a copy of its list; swaps made while dragging reorder this copy
        // and are sent to the service as moves.
        adapter.setSongs(MyApplication.instance.getPlayQueue().getMusicList());
        int count = adapter.getItemCount();
        int index;
        if (count == 0) {
            index = 0;
        } else {
            index = MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
        }
        this.nowPlayingText.setText(this.title + "(" + index + "/" + count + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_back:
                activity.onBackPressed();
                return;
            case R.id.music_play_save:
                // Saving from this screen uses SAVE; PlaylistFragment passes NEW_PLAYLIST to the
                // same dialog.
                NewPlaylistDialog.newInstance(null, null, NewPlaylistDialog.SAVE).show(getFragmentManager(), null);
                return;
            case R.id.music_play_clear:
                ClearDialog.newInstance(ClearDialog.TYPE_QUEUE).show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}

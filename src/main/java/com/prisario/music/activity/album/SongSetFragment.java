/*
 * onCreateView reads the playlist from the arguments, sets up the title bar and the EditAdapter,
 * and then starts AsyncLoader. AsyncLoader runs loadData in the background to fetch every song and
 * the playlist's songs, and onDataLoaded fills existingMusic and gives the full list to the
 * adapter. existingMusic and selectedMusic are package-visible, so EditAdapter, which receives
 * this fragment, can reach them. Saving adds selectedMusic to the playlist and goes back.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ListUtils;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.AsyncLoader;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Picks songs to add to a playlist: all songs with check boxes, those already in the playlist
 * disabled; saving adds the picked ones to the playlist.
 */
public final class SongSetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced on each applySkin, so it holds the theme of the last restyle.
     */
    SkinTheme skin = MyApplication.instance.skinTheme;
    final ArrayList<Music> existingMusic = new ArrayList<Music>();
    /**
     * Picks survive a reload; onDataLoaded removes any song that is already in the playlist.
     */
    final ArrayList<Music> selectedMusic = new ArrayList<Music>();
    private MusicSet musicSet;
    private EditAdapter adapter;
    private View titleLayout;
    private TextView saveButton;

    public static SongSetFragment newInstance(MusicSet musicSet) {
        SongSetFragment fragment = new SongSetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key matches the one newInstance writes.
        musicSet = (MusicSet) getArguments().getSerializable("set");
        View view = inflater.inflate(R.layout.fragment_song_set, null);
        titleLayout = view.findViewById(R.id.main_title_layout);
        titleLayout.findViewById(R.id.song_set_back).setOnClickListener(this);
        ((TextView) titleLayout.findViewById(R.id.song_set_title)).setText(musicSet.getName());
        saveButton = (TextView) titleLayout.findViewById(R.id.song_set_save);
        saveButton.setOnClickListener(this);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new EditAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        // Before loading, nothing is picked, so the button shows a count of 0 and is disabled.
        onSelectionChanged();
        // applySkin uses titleLayout and adapter, so it has to run after both are set.
        applySkin();
        // Hands the fragment to AsyncLoader, which calls loadData in the background and passes the
        // result to onDataLoaded.
        AsyncLoader.execute(this);
        return view;
    }

    @Override
    protected final Object loadData() {
        // Index 0 holds all songs and index 1 holds the songs already in this playlist.
        ArrayList[] lists = new ArrayList[2];
        lists[0] = ConfigManager.getInstance().getMusicList(ListUtils.createAllMusicSet(activity));
        lists[1] = ConfigManager.getInstance().getMusicList(musicSet);
        return lists;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        ArrayList[] lists = (ArrayList[]) data;
        existingMusic.clear();
        existingMusic.addAll(lists[1]);
        // Drops picks made before the load that are already in the playlist, matched by equals;
        // for example, 3 picks of which 1 is already present leave 2.
        selectedMusic.removeAll(existingMusic);
        adapter.setItems(lists[0]);
        onSelectionChanged();
    }

    /**
     * Shows the number of picked songs on the save button, which is enabled only when some are
     * picked.
     */
    final void onSelectionChanged() {
        // For example, with two songs picked the button shows the ok text followed by "(2)".
        saveButton.setText(activity.getString(R.string.ok) + "(" + selectedMusic.size() + ")");
        saveButton.setEnabled(!selectedMusic.isEmpty());
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skinTheme;
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        // Redraws the rows so they take their colours from the new skin.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.song_set_save:
                // The service is notified only when the add reports success, but the screen goes
                // back either way.
                if (ConfigManager.getInstance().addListToPlaylist(selectedMusic, musicSet)) {
                    MusicPlayService.notifyDataChanged(activity);
                }
                goBack();
                return;
            case R.id.song_set_back:
                goBack();
                return;
            default:
                // Clicks from any other view are ignored.
                return;
        }
    }
}

/*
 * Lists folder music sets in a recycler view with an empty view, under a title bar with back,
 * search and more buttons. The list is reloaded through AsyncLoader on creation, on each resume
 * and whenever the music list changes. loadData fetches the sets for id -6 from ConfigManager, and
 * onDataLoaded passes that list to the adapter. onSkinChanged restyles the empty view, the title
 * bar and the rows from the shared skin. The same -6 id also selects the title and the more menu.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MorePopupMenu;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.ListUtils;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.AsyncLoader;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

public final class FolderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced from the shared skin on every skin change.
     */
    SkinTheme skin = MyApplication.instance.skinTheme;
    private FolderAdapter adapter;
    private View emptyView;
    private MusicRecyclerView recyclerView;
    private View titleBar;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_folder, null);
        this.emptyView = view.findViewById(R.id.layout_list_empty);
        this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.adapter = new FolderAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        this.titleBar = view.findViewById(R.id.main_title_layout);
        this.titleBar.findViewById(R.id.folder_back).setOnClickListener(this);
        this.titleBar.findViewById(R.id.folder_search).setOnClickListener(this);
        this.titleBar.findViewById(R.id.folder_more).setOnClickListener(this);
        ((TextView) this.titleBar.findViewById(R.id.folder_title)).setText(ListUtils.getTitleResId(-6));
        ((BaseActivity) this.activity).setActionBarHeight(this.titleBar);
        // Loaded both here and in onResume, so the folder list is fresh again when the fragment
        // returns to the foreground.
        AsyncLoader.execute(this);
        // Runs after emptyView, adapter and titleBar are assigned, because onSkinChanged uses all
        // three.
        onSkinChanged();
        return view;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // adapter is null before onCreateView runs, so a result arriving then is dropped.
        if (this.adapter != null) {
            this.adapter.setItems((List) data);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AsyncLoader.execute(this);
    }

    /**
     * A change in the music list triggers the same reload as creation and resume.
     */
    @Override
    public final void onMusicListChanged() {
        AsyncLoader.execute(this);
    }

    @Override
    protected final Object loadData() {
        // The result must be a List, because onDataLoaded casts it before passing it to the
        // adapter.
        return ConfigManager.getInstance().getMusicSets(-6);
    }

    @Override
    public final void onSkinChanged() {
        this.skin = MyApplication.instance.skinTheme;
        applyEmptyViewSkin(this.emptyView, this.skin);
        // The title bar takes the skin's highlight color.
        this.titleBar.setBackgroundColor(this.skin.getHighlightColor());
        // Rebinds every row so existing rows pick up the new skin.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.folder_back:
                goBack();
                return;
            case R.id.folder_more:
                new MorePopupMenu(this.activity, -6).show(view);
                return;
            case R.id.folder_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }
}

/*
 * Screen that lists music sets in a switchable grid or list, either the sets picked by a set id or
 * the albums of one artist. onCreateView reads the arguments, builds the title bar and recycler,
 * then starts a background load. loadData picks the query and onDataLoaded hands the result to
 * AlbumAdapter. The package-visible setId and skin fields are read by the adapter and
 * AlbumViewHolder while binding and on clicks. applySkin refreshes skin before asking the adapter
 * to rebind.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.ListUtils;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.AsyncLoader;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

public class AlbumFragment extends BaseFragment implements View.OnClickListener {

	int setId;
	private String artist;
	private View titleLayout, emptyView;
	private MusicRecyclerView recyclerView;
	private AlbumAdapter adapter;
	SkinTheme skin = MyApplication.instance.skinTheme;

	public static AlbumFragment newInstance(int setId) {
		AlbumFragment fragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("setId", setId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The artist variant also stores -5 as the set id; onCreateView and loadData test for that
	 * pair to detect artist mode.
	 */
	public static AlbumFragment newInstance(String artist) {
		AlbumFragment fragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putString("artist", artist);
		bundle.putInt("setId", -5);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the id falls back to -5 and artist stays null, so the fragment takes
		// the set-id path.
		if (getArguments() != null) {
			setId = getArguments().getInt("setId", -5);
			artist = getArguments().getString("artist", null);
		} else {
			setId = -5;
		}
		View view = inflater.inflate(R.layout.fragment_album, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		titleLayout = view.findViewById(R.id.main_title_layout);
		// In artist mode the title bar is hidden and its buttons get no listeners.
		if (setId == -5 && artist != null) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
			((TextView) titleLayout.findViewById(R.id.album_title)).setText(ListUtils.getTitleResId(setId));
			((BaseActivity) activity).setActionBarHeight(titleLayout);
		}
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		// The adapter must exist before updateLayoutManager, which calls its setGridMode;
		// recyclerView must also be assigned first, or updateLayoutManager skips all work.
		adapter = new AlbumAdapter(this, inflater);
		updateLayoutManager(AppSettings.getInstance().getLayoutMode(setId));
		recyclerView.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);
		AsyncLoader.execute(this);
		// Runs last because it uses titleLayout, emptyView and adapter.
		applySkin();
		return view;
	}

	@Override
	protected final void onDataLoaded(Object list) {
		// Guards against a load that finishes before the adapter has been created.
		if (adapter != null) {
			adapter.setItems((List) list);
		}
	}

	@Override
	public final void onMusicListChanged() {
		AsyncLoader.execute(this);
	}

	@Override
	protected final Object loadData() {
		if (setId == -5 && artist != null) {
			return ConfigManager.getInstance().getAlbumsByArtist(artist);
		} else {
			return ConfigManager.getInstance().getMusicSets(setId);
		}
	}

	public final void updateLayoutManager(int layoutMode) {
		if (recyclerView != null) {
			LinearLayoutManager layoutManager;
			// Mode 0 is a plain list at the default artwork size. Any other value gives a grid
			// whose artwork side is the screen width divided by the column count, for example 1080
			// / 3 = 360 on a tablet.
			if (layoutMode == 0) {
				layoutManager = new LinearLayoutManager(activity);
				adapter.setGridMode(false, AlbumArtLoader.defaultSize);
			} else {
				int columns = DisplayUtil.isTablet(activity) ? 3 : 2;
				layoutManager = new GridLayoutManager(activity, columns);
				adapter.setGridMode(true, ScreenUtil.getScreenWidth(activity) / columns);
			}
			recyclerView.setLayoutManager(layoutManager);
		}
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skinTheme;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getHighlightColor());
		// Rebinding makes rows re-read colors and icons from the refreshed skin field.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_back:
			goBack();
			break;
		case R.id.album_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.album_more:
			new MorePopupMenu(activity, setId).show(v);
			break;
		}

	}
}

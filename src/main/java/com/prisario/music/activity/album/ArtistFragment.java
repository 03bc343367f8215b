/*
 * Shows one artist's page: a header image and a title above a two-tab pager. The first tab lists
 * the set's songs and the second lists albums matched by the set's name. The set arrives through
 * the arguments that newInstance builds, with a fallback when it is absent. The current tab is
 * saved in onSaveInstanceState and restored in onCreateView under "pager_index". onSkinChanged
 * colors the tab indicator from the app-wide skin.
 */
package com.prisario.music.activity.album;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.TabPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener {

	private MusicSet musicSet;

	private SkinTheme skin = MyApplication.instance.skinTheme;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	/**
	 * Stores the set under "set", the key that onCreateView reads back.
	 */
	public static ArtistFragment newInstance(MusicSet musicSet) {
		ArtistFragment artistFragment = new ArtistFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", musicSet);
		artistFragment.setArguments(bundle);
		return artistFragment;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		if (getArguments() != null) {
			this.musicSet = (MusicSet) getArguments().getSerializable("set");
		}
		// If there are no arguments or no entry, a set with id -4 and an empty name is used, so
		// the later calls never get a null set.
		if (this.musicSet == null) {
			this.musicSet = new MusicSet(-4, "");
		}
		View view = layoutInflater.inflate(R.layout.fragment_artist, null);
		this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		this.viewPager = (ViewPager) view.findViewById(R.id.pager);
		// Both lists must keep the same order, because position 0 pairs the song list with its
		// title and position 1 pairs the album list with its title.
		List fragments = new ArrayList(2);
		fragments.add(SongListFragment.newInstance(this.musicSet));
		fragments.add(AlbumFragment.newInstance(this.musicSet.getName()));
		List titles = new ArrayList(2);
		titles.add(this.activity.getString(R.string.music));
		titles.add(this.activity.getString(R.string.album));
		this.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
		this.tabStrip.setViewPager(this.viewPager);
		// Artwork is requested at full screen width and 200 dp height, with th_album_large as the
		// fallback.
		AlbumArtLoader.setArtwork((ImageView) view.findViewById(R.id.artist_image), this.musicSet, ScreenUtil.getScreenWidth(this.activity), DensityUtil.dp2px(this.activity, 200.0f), R.drawable.th_album_large);
		((TextView) view.findViewById(R.id.artist_title)).setText(String.valueOf(this.musicSet.getName()));
		view.findViewById(R.id.artist_back).setOnClickListener(this);
		view.findViewById(R.id.artist_search).setOnClickListener(this);
		View titleLayout = view.findViewById(R.id.main_title_layout);
		((BaseActivity) this.activity).setActionBarHeight(titleLayout);
		// Translucent black fading to transparent behind the title bar and the tabs
		ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-872415232, 0}));
		ViewUtil.setBackground(view.findViewById(R.id.tabs_prarent), new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-872415232, 0}));
		// bundle is non-null only when the fragment is recreated, so a fresh start stays on tab 0.
		if (bundle != null) {
			this.viewPager.setCurrentItem(bundle.getInt("pager_index"));
		}
		// This must come after tabStrip is assigned, because onSkinChanged dereferences it.
		onSkinChanged();
		return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// viewPager is null if no view was created, and then no index is saved.
		if (this.viewPager != null) {
			bundle.putInt("pager_index", this.viewPager.getCurrentItem());
		}
	}

	@Override
	public final void onSkinChanged() {
		// Re-reads the shared skin instead of keeping the one captured at construction.
		this.skin = MyApplication.instance.skinTheme;
		this.tabStrip.setIndicatorColor(this.skin.accentColor);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.artist_back:
				goBack();
				return;
			case R.id.artist_search:
				((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
				return;
			default:
				return;
		}
	}
}

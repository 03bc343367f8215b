/*
 * Shows the now-playing pages in a horizontal RecyclerViewPager, under a faded title bar with the
 * song's title and artist. onCreateView wires the views, attaches a PlayPagerAdapter and three
 * listeners (each is handed this fragment), records whether the play mode is random, and fills the
 * pages through onMusicListChanged. The page list is rebuilt from the play queue: in queue order
 * normally, or in the queue's play order when random. onMusicChanged and onMusicListChanged both
 * scroll the pager to the current song's index in that page list.
 */
package com.prisario.music.activity.album;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.AppSettings;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

public class PlayContentFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Final and cleared and refilled in place rather than replaced, so the adapter and listeners
	 * that reach it through this fragment always see the same list object.
	 */
	final ArrayList<Music> songs = new ArrayList<Music>();
	PlayPagerAdapter pagerAdapter;
	RecyclerViewPager pager;
	/**
	 * True when the play mode is random; it selects play-order pages, and onPlayModeChanged
	 * compares against it to decide whether to rebuild.
	 */
	private boolean showIndexedOnly;
	private TextView titleView, artistView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_play_content, null);
		titleView = (TextView) rootView.findViewById(R.id.music_play_title);
		artistView = (TextView) rootView.findViewById(R.id.music_play_artist);
		rootView.findViewById(R.id.music_play_back).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_extra).setOnClickListener(this);
		View titleLayout = rootView.findViewById(R.id.main_title_layout);
		// Fades from mostly opaque black at the top to transparent, so the title text stays
		// readable over the page content.
		ViewUtil.setBackground(titleLayout,
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xCC000000, 0x00000000 }));
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		pager = (RecyclerViewPager) rootView.findViewById(R.id.recycler_viewpager);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		pager.setLayoutManager(layoutManager);
		pagerAdapter = new PlayPagerAdapter(this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setHasFixedSize(true);
		pager.setLongClickable(true);
		pager.addOnPageChangedListener(new PageChangeListener(this));
		pager.addOnLayoutChangeListener(new LayoutChangeListener(this));
		pager.addOnScrollListener(new PageScrollListener(this));

		// Read before the first onMusicListChanged call so the initial pages already follow the
		// current mode.
		showIndexedOnly = MyApplication.instance.getPlayQueue().getPlayMode().isRandom();
		onMusicListChanged();
		return rootView;
	}

	@Override
	public void onMusicChanged(Music music) {
		titleView.setText(music.getTitle());
		artistView.setText(music.getArtist());
		if (songs != null) {
			// The index comes from the page list, so in random mode it is the play-order position,
			// not the queue position.
			pager.scrollToPosition(songs.indexOf(music));
		}
	}

	@Override
	public void onMusicListChanged() {
		// Cleared first so repeated calls never stack duplicate pages.
		songs.clear();
		ArrayList<Music> queue = MyApplication.instance.getPlayQueue().getMusicList();
		if (showIndexedOnly) {
			// Pages follow the queue's play order, skipping indexes past the list's end
			for (Integer index : (ArrayList<Integer>) MyApplication.instance.getPlayQueue().getPlayOrder()) {
				// Example: with 3 queued songs and play order [2, 5, 0], the pages are song 2 then
				// song 0; index 5 fails 5 < 3 and is dropped.
				if (index < queue.size()) {
					songs.add(queue.get(index));
				}
			}
		} else {
			songs.addAll(queue);
		}

		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		if (songs != null) {
			// Scrolls only after the adapter has been told of the new list, so the target position
			// matches the rebuilt pages.
			pager.scrollToPosition(songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
		}
	}

	/**
	 * Flips the stored lyrics full-screen preference and then redraws the pages and the activity
	 * content.
	 */
	public void toggleDisplayMode() {
		AppSettings.getInstance().setLrcFullScreen(!AppSettings.getInstance().isLrcFullScreen());
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		((MusicPlayActivity) activity).refreshContent(false);
	}

	@Override
	public void onPlayModeChanged() {
		// Rebuilds only when the mode switches between random and non-random; a change between two
		// non-random modes leaves the pages as they are.
		boolean showIndexedOnly = MyApplication.instance.getPlayQueue().getPlayMode().isRandom();
		if (this.showIndexedOnly != showIndexedOnly) {
			this.showIndexedOnly = showIndexedOnly;
			onMusicListChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Back goes to the activity's back handling; the extra button needs the host to be a
		// MusicPlayActivity because of the cast.
		switch (v.getId()) {
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		case R.id.music_play_extra:
			((MusicPlayActivity) activity).onExtraClick();
			break;
		}
	}

}

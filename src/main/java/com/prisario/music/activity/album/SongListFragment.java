/*
 * Lists the songs of one MusicSet, taken from the arguments or, when absent, an all-music set, and
 * marks the playing row. onCreateView builds the header, list and adapter, then onMusicListChanged
 * runs this fragment through AsyncLoader; loadData fetches the set's songs from ConfigManager and
 * onDataLoaded decides isCurrentSet and hands the list to the adapter. Sets with a positive id get
 * drag-to-reorder and an empty-state button, while ids -4, -6 and -2 change the header or
 * scrolling. SongAdapter and SongViewHolder read skin, isCurrentSet and musicSet directly from
 * this fragment.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.ListUtils;
import com.prisario.music.view.recycle.DragCallbackHelper;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.AsyncLoader;

import java.io.File;
import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

public final class SongListFragment extends BaseFragment implements View.OnClickListener {

	SongAdapter adapter;
	private View titleLayout, emptyView;
	LinearLayoutManager layoutManager;
	MusicRecyclerView recyclerView;
	/**
	 * Starts as the application theme and is refreshed in applySkin; rows and holders read colours
	 * from it.
	 */
	SkinTheme skin = MyApplication.instance.skinTheme;
	/**
	 * True when this set equals the application's current set; recomputed on every load.
	 */
	boolean isCurrentSet;
	MusicSet musicSet;

	public static SongListFragment newInstance(MusicSet musicSet) {
		SongListFragment fragment = new SongListFragment();
		Bundle bundle = new Bundle();
		// Stored under the key "set" and read back in onCreateView.
		bundle.putSerializable("set", musicSet);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		MusicSet set = bundle != null ? (MusicSet) bundle.getSerializable("set") : null;
		musicSet = set != null ? set : ListUtils.createAllMusicSet(activity);
		View songlistView = inflater.inflate(R.layout.fragment_music, null);
		emptyView = songlistView.findViewById(R.id.layout_list_empty);

		// Only sets with a positive id show the empty-state button, which opens SongSetFragment
		// for this set.
		if (musicSet.getId() > 0) {
			View button = emptyView.findViewById(R.id.empty_button);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}

		recyclerView = (MusicRecyclerView) songlistView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new SongAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		// Drag reordering is attached only for positive ids; other sets' rows cannot be moved.
		if (musicSet.getId() > 0) {
			DragCallbackHelper helper = new DragCallbackHelper(new DragCallback(this));
			ItemTouchHelper touchHelper = new ItemTouchHelper(helper);
			touchHelper.attachToRecyclerView(recyclerView);
		}

		titleLayout = songlistView.findViewById(R.id.main_title_layout);

		// For set id -4 the header is hidden and its buttons get no listeners.
		if (musicSet.getId() == -4) {
			titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
		} else {
			titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_more).setOnClickListener(this);
			TextView textView = (TextView) titleLayout.findViewById(R.id.music_title);
			if (musicSet.getId() == -6) {
				// Folder sets carry the folder path as their name
				String folderPath = musicSet.getName();
				File folder = new File(folderPath);
				// Example: a name of /storage/music/rock shows just "rock" as the title.
				textView.setText(folder.getName());
			} else {
				textView.setText(musicSet.getName());
			}
		}

		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// Loads the songs, then applies the skin, which also rebinds any rows already shown.
		onMusicListChanged();
		applySkin();
		return songlistView;
	}

	@Override
	public void onMusicChanged(Music music) {
		// The highlight moves only when this list is the playing set.
		if (isCurrentSet) {
			adapter.setPlayingMusic(music);
		}
		// For set id -2 a scroll to the playing row is posted 500 ms later.
		if (musicSet.getId() == -2 && recyclerView != null) {
			recyclerView.postDelayed(new ScrollToPlayingRunnable(this), 500);
		}
	}

	@Override
	protected void onDataLoaded(Object result) {
		// Set before setSongs so the rows bound from the new list already use the fresh value.
		isCurrentSet = musicSet.equals(MyApplication.instance.getCurrentMusicSet());
		adapter.setSongs((ArrayList<Music>) result);
		if (isCurrentSet) {
			adapter.setPlayingMusic(MyApplication.instance.getCurrentMusic());
		}
	}

	@Override
	public void onMusicListChanged() {
		// The fragment is itself the task: loadData supplies the songs and onDataLoaded receives
		// them.
		AsyncLoader.execute(this);
	}

	@Override
	protected Object loadData() {
		return ConfigManager.getInstance().getMusicList(musicSet);
	}

	@Override
	public void applySkin() {
		skin = MyApplication.instance.skinTheme;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getHighlightColor());
		// Rebinds every row so each one picks up the new colours through the skin field.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_back:
			goBack();
			break;
		case R.id.music_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.music_more:
			SetMenuDialog menuDialog = new SetMenuDialog(activity, musicSet);
			menuDialog.show(v);
			break;
		case R.id.empty_button:
			((MainActivity) activity).showFragment(SongSetFragment.newInstance(musicSet));
			break;
		}
	}

}

/*
 * Search screen over the all-music set: it loads every song in the background, and each text
 * change in the search box filters them through SearchAdapter. The package-visible fields
 * cancelButton, inputMethodManager, searchEdit and currentMusic are shared with SearchAdapter and
 * SearchViewHolder. Those classes use them to toggle the cancel button, hide the keyboard, and
 * play songs or open menus against currentMusic. onPause hides the soft keyboard if it is still
 * up.
 */
package com.prisario.music.activity.album;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.ListUtils;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.AsyncLoader;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

public final class SearchFragment extends BaseFragment implements
		TextWatcher, View.OnClickListener {

	private View emptyView, titleLayout;
	private MusicRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private SearchAdapter adapter;
	SkinTheme skin = MyApplication.instance.skinTheme;
	View cancelButton;
	InputMethodManager inputMethodManager;
	EditText searchEdit;
	/**
	 * Created once per fragment; it is both the set the songs are loaded from and the set that
	 * playback and menus run in.
	 */
	MusicSet currentMusic = ListUtils.createAllMusicSet(MyApplication.instance);

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = inflater.inflate(R.layout.fragment_search, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		cancelButton = view.findViewById(R.id.main_search_cancel);
		cancelButton.setOnClickListener(SearchFragment.this);
		view.findViewById(R.id.main_search_back).setOnClickListener(
				SearchFragment.this);
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(activity));
		// The adapter is created before the text listener is added, since every text change calls
		// its filter.
		adapter = new SearchAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		searchEdit = (EditText) view.findViewById(R.id.main_search_edittext);
		searchEdit.addTextChangedListener(this);

		titleLayout = view.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(titleLayout);

		// Loading runs through loadData and lands in onDataLoaded, which replaces the adapter's
		// full list.
		AsyncLoader.execute(this);
		applySkin();
		return view;
	}

	@Override
	public final void onMusicListChanged() {
		AsyncLoader.execute(this);
	}

	@Override
	protected final void onDataLoaded(Object list) {
		adapter.setItems((List) list);
	}

	@Override
	protected final Object loadData() {
		return ConfigManager.getInstance().getMusicList(currentMusic);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skinTheme;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getHighlightColor());
		// Text and hint colors are fixed values and do not follow the skin.
		searchEdit.setTextColor(-855638017);
		searchEdit.setHintTextColor(-2130706433);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_back:
			goBack();
			break;
		case R.id.main_search_cancel:
			// Clearing the text fires onTextChanged, which shows all songs again and hides the
			// cancel button.
			searchEdit.setText("");
			break;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
		if (s == null) {
			adapter.filter(null);
		} else {
			// The keyword is trimmed and lower-cased because the adapter compares it with
			// lower-cased titles and artists; for example, " Rock " becomes "rock".
			String keyword = s.toString().trim().toLowerCase();
			adapter.filter(keyword);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void onPause() {
		super.onPause();
		// hide the soft keyboard if it is still shown
		if (inputMethodManager.isActive()&&activity.getCurrentFocus()!=null&&activity.getCurrentFocus().getWindowToken()!=null) {
		    // The focus and token checks above keep this from running when no view holds focus.
		    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
	
	@Override
	public final void onMusicChanged(Music music) {
	}

}

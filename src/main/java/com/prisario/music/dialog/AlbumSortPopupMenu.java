/*
 * Popup submenu that lets the user sort a kind of set by name (0) or by song count (1). It
 * highlights the stored choice, saves the new one in AppSettings under sortType, and makes every
 * open AlbumFragment of that type reload.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.album.AlbumFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.AppSettings;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Submenu "sort by" of the album screen: by name or by song count; the open screens reload in the
 * new order.
 */
public class AlbumSortPopupMenu extends MorePopupMenu {

	public AlbumSortPopupMenu(Activity activity) {
		// -5 is the album set type; subclasses pass their own type through the protected
		// constructor.
		this(activity, -5);
	}

	protected AlbumSortPopupMenu(Activity activity, int sortType) {
		super(activity, sortType);
	}

	@Override
	protected View createContentView(Activity activity) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by, null);
		TextView nameView = (TextView) contentView.findViewById(R.id.sort_by_name);
		TextView countView = (TextView) contentView.findViewById(R.id.sort_by_count);
		nameView.setOnClickListener(this);
		countView.setOnClickListener(this);
		// Any stored value other than 0 highlights the count row.
		int type = AppSettings.getInstance().getSortType(sortType);
		(type == 0 ? nameView : countView).setTextColor(MyApplication.instance.skinTheme.accentColor);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		// Only the count row stores 1; any other click stores 0 (by name).
		AppSettings.getInstance().setSortType(sortType, v.getId() == R.id.sort_by_count ? 1 : 0);
		for (AlbumFragment fragment : findAlbumFragments(sortType)) {
			fragment.onMusicListChanged();
		}
	}
}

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
 * Submenu "view as": list or grid for the sets of type sortType; the open set screens switch at
 * once.
 */
public final class ViewAsPopupMenu extends MorePopupMenu {

	/**
	 * sortType is the set type (for example -5 for albums) under which the layout setting is kept.
	 */
	public ViewAsPopupMenu(Activity activity, int sortType) {
		super(activity, sortType);
	}

	@Override
	protected View createContentView(Activity activity) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_view_as, null);
		TextView listView = (TextView) contentView.findViewById(R.id.view_as_list);
		TextView gridView = (TextView) contentView.findViewById(R.id.view_as_grid);
		listView.setOnClickListener(this);
		gridView.setOnClickListener(this);
		// The current mode is drawn in the theme's accent colour.
		int mode = AppSettings.getInstance().getLayoutMode(sortType);
		(mode == 0 ? listView : gridView).setTextColor(MyApplication.instance.skinTheme.accentColor);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		// Mode 0 is list and 1 is grid; any view other than the grid entry means list.
		int mode = v.getId() == R.id.view_as_grid ? 1 : 0;
		AppSettings.getInstance().setLayoutMode(sortType, mode);
		for (AlbumFragment fragment : findAlbumFragments(sortType)) {
			fragment.updateLayoutManager(mode);
		}
	}
}

/*
 * Shows an overflow popup of list actions near an anchor view and routes its clicks. The equalizer
 * and settings entries start activities, exit opens the confirm dialog, and the sort and view-as
 * entries open follow-up popup menus, passing the clicked entry and the original anchor. Both show
 * methods inflate the content again, and sortType decides which entries appear. In portrait the
 * popup is dismissed before a submenu opens; in landscape it stays open. findAlbumFragments walks
 * the activity's whole fragment tree for album lists of one set type.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.common.Dialogs;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.album.AlbumFragment;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

public class MorePopupMenu implements View.OnClickListener {

	/**
	 * Recorded by show so that submenus can be positioned against the same anchor as this menu.
	 */
	protected View anchorView;
	protected PopupWindow popupWindow;
	/**
	 * The set type of the current list: -5 and -4 show the sort entry and choose the album or the
	 * artist sort submenu, while -6 hides the view-as entry.
	 */
	protected int sortType;
	protected Activity activity;

	public MorePopupMenu(Activity activity, int sortType) {
		this.activity = activity;
		this.sortType = sortType;
		popupWindow = new PopupWindow(activity);
		// Focusable and outside-touchable, so the popup takes input and a tap outside it can close
		// it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(DensityUtil.dp2px(activity, 170.0F));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	protected final Drawable getArrowDrawable() {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_right_2);
		int pixel = DensityUtil.dp2px(activity, 14.0F);
		// setCompoundDrawables draws only with preset bounds, so they must be set here; the arrow
		// is half as wide as it is tall, e.g. 14dp at density 2 gives 28px and bounds of 14 by 28.
		drawable.setBounds(0, 0, pixel / 2, pixel);
		return drawable;
	}

	protected View createContentView(final Activity activity) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_album_more, null);

		contentView.findViewById(R.id.more_equalizer).setOnClickListener(this);
		contentView.findViewById(R.id.more_setting).setOnClickListener(this);
		contentView.findViewById(R.id.more_exit).setOnClickListener(this);

		TextView sortView = (TextView) contentView.findViewById(R.id.more_sort_by);
		if (sortType == -5 || sortType == -4) {
			sortView.setCompoundDrawables(null, null, getArrowDrawable(), null);
			sortView.setOnClickListener(this);
		} else {
			sortView.setVisibility(View.GONE);
		}

		TextView viewAsView = (TextView) contentView.findViewById(R.id.more_view_as);
		if (sortType != -6) {
			viewAsView.setCompoundDrawables(null, null, getArrowDrawable(), null);
			viewAsView.setOnClickListener(this);
		} else {
			viewAsView.setVisibility(View.GONE);
		}

		return contentView;
	}

	public final void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		View contentView = createContentView(activity);
		popupWindow.setContentView(contentView);
		anchorView = anchor;
		if (!ScreenUtil.isLandscape(activity)) {
			// With RIGHT|TOP gravity, x is an offset in from the right edge (5dp). In portrait the
			// popup's top lines up with the anchor's top; in landscape it sits just below the
			// anchor, e.g. an anchor at y 100 with height 48 puts the popup at 148.
			popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(activity, 5.0F), location[1]);
		} else {
			popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(activity, 5.0F), location[1] + anchor.getHeight());
		}
	}
	
	/**
	 * Shows a submenu opened from the entry clicked in this menu: in portrait at the same place as
	 * the first menu, in landscape beside the still open first menu.
	 */
	public final void show(View clicked, View anchor) {
		int[] location = new int[2];
		popupWindow.setContentView(createContentView(activity));
		anchorView = anchor;
		if (!ScreenUtil.isLandscape(activity)) {
			anchor.getLocationOnScreen(location);
			popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(activity, 5.0F), location[1]);
		} else {
			clicked.getLocationOnScreen(location);
			// Shifting x by the clicked entry's width moves this popup further left, past the
			// first one: at density 2 with a 340px entry, x is 10 + 340 = 350 from the right edge.
			popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(activity, 5.0F) + clicked.getWidth(), location[1]);
		}
	}

	/**
	 * The AlbumFragments of the activity (child fragments included) that show set type setId.
	 */
	protected final List<AlbumFragment> findAlbumFragments(int setId) {
		List<AlbumFragment> result = new ArrayList<AlbumFragment>();
		collectAlbumFragments(((FragmentActivity) activity).getSupportFragmentManager(), setId, result);
		return result;
	}

	private static void collectAlbumFragments(FragmentManager manager, int setId, List<AlbumFragment> result) {
		for (Fragment fragment : manager.getFragments()) {
			// Fragments without arguments are skipped. A missing setId reads as -5, so such an
			// AlbumFragment matches a request for -5.
			if (fragment instanceof AlbumFragment && fragment.getArguments() != null
					&& fragment.getArguments().getInt("setId", -5) == setId) {
				result.add((AlbumFragment) fragment);
			}
			// The search is depth-first and only goes into fragments that are currently added.
			if (fragment.isAdded()) {
				collectAlbumFragments(fragment.getChildFragmentManager(), setId, result);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_view_as:
			if (!ScreenUtil.isLandscape(activity)) {
				popupWindow.dismiss();
			} 
			new ViewAsPopupMenu(activity, sortType).show(v, anchorView);
			break;
		
		case R.id.more_sort_by:
			if (!ScreenUtil.isLandscape(activity)) {
				popupWindow.dismiss();
			} 
			// Any other sortType opens nothing, which matches createContentView, since it wires
			// this entry only for -5 and -4.
			if (sortType == -5) {
				new AlbumSortPopupMenu(activity).show(v, anchorView);
			} else if (sortType == -4) {
				new ArtistSortPopupMenu(activity).show(v, anchorView);
			}
			break;
		case R.id.more_equalizer:
			// Each of these entries closes the popup before it acts.
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.more_setting:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
		case R.id.more_exit:
			popupWindow.dismiss();
			Dialogs.showExitDialog(activity, new ExitConfirmListener(this));
			break;
		}

	}

}

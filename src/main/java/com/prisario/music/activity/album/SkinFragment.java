/*
 * Shows the custom background skins in a grid built in code, with 3 columns in portrait and 4 in
 * landscape. The adapter's add tile starts the image picker. The picked image becomes a new file
 * skin, is set as current and raises an app-wide skin change. onSkinChanged refreshes the list and
 * the check mark from SkinManager.
 */
package com.prisario.music.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.ActionIntentFactory;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

public class SkinFragment extends BaseFragment {
	int itemHeight;
	int itemWidth;
	private SkinAdapter adapter;
	GridView grid;
	boolean usingCustomSkin;

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.grid = new GridView(this.activity);
		this.grid.setStretchMode(2);
		this.grid.setCacheColorHint(0);
		// The column count is used both for the grid and for the tile width below.
		int i = ScreenUtil.isLandscape(this.activity) ? 4 : 3;
		int a = DensityUtil.dp2px(this.activity, 10.0f);
		this.grid.setNumColumns(i);
		this.grid.setHorizontalSpacing(a);
		this.grid.setVerticalSpacing(a);
		this.grid.setPadding(a, a, a, a);
		this.adapter = new SkinAdapter(this, layoutInflater);
		this.grid.setAdapter(this.adapter);
		// Example: a 1080-pixel portrait screen gives 360 wide, and 1.78 × 360 = 640.8, truncated
		// to 640 high.
		this.itemWidth = ScreenUtil.getScreenWidth(this.activity) / i;
		this.itemHeight = (int) (1.78f * ((float) this.itemWidth));
		onSkinChanged();
		return this.grid;
	}

	/**
	 * Opens the image picker; the picked image comes back to onActivityResult.
	 */
	public final void startPick(Intent intent) {
		startActivityForResult(intent, 1);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a null intent is ignored; requestCode and resultCode are not checked.
		if (intent != null) {
			String imagePath = ActionIntentFactory.getImagePath(this.activity, intent.getData());
			// If no file path is found for the picked URI, a toast is shown and no skin is added.
			if (imagePath == null) {
				ToastUtil.show(this.activity, R.string.skin_result_null);
				return;
			}
			SkinInfo skinInfo = new SkinInfo();
			skinInfo.type = 1;
			skinInfo.path = imagePath;
			SkinManager.addSkin(this.activity, skinInfo);
			SkinManager.setSkinType(this.activity, 1);
			MyApplication.instance.notifySkinChanged();
		}
	}

	@Override
	public final void onSkinChanged() {
		this.usingCustomSkin = SkinManager.getSkinType(this.activity) == 1;
		List customSkins = SkinManager.getCustomSkins(this.activity);
		// The adapter's list is replaced only when the skin count differs from the adapter's count
		// minus the add tile.
		if (customSkins.size() + 1 != this.adapter.getCount()) {
			this.adapter.setSkins(customSkins);
		}
		if (this.usingCustomSkin) {
			this.adapter.setCheckedSkin(SkinManager.getCurrentSkin(this.activity));
		} else {
			// Position -1 hides any visible check while a non-custom skin is in use.
			this.adapter.setCheckedPosition(-1);
		}
	}
}

package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinTheme;

/**
 * Base of the app's fragments. The hosting BaseActivity forwards player and skin events to the
 * hooks below; AsyncLoader runs loadData in the background and hands the result to onDataLoaded.
 */
public abstract class BaseFragment extends Fragment {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a context that is not an Activity throws ClassCastException.
		activity = (Activity) context;
	}

	/**
	 * Pops this screen off the back stack; with nothing left to pop the activity finishes.
	 */
	public void goBack() {
		FragmentManager manager = getFragmentManager();
		// getFragmentManager is null while the fragment is not attached.
		if (manager != null && manager.getBackStackEntryCount() > 0) {
			// popBackStack is queued, so the screen leaves after this returns.
			manager.popBackStack();
		} else if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Colours the texts and icons of an empty-list view with the given theme.
	 */
	public void applyEmptyViewSkin(View view, SkinTheme skin) {
		// Buttons and edit texts count as TextViews. Other view types that are not groups are left
		// unchanged.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(skin.getSecondaryTextColor());
		} else if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(skin.getColorFilter());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyEmptyViewSkin(group.getChildAt(i), skin);
			}
		}
	}

	/**
	 * Runs on a background thread (AsyncLoader.execute); the result goes to onDataLoaded.
	 */
	protected Object loadData() {
		return null;
	}

	/**
	 * Runs on the main thread with the result of loadData, only while the fragment is added.
	 */
	protected void onDataLoaded(Object data) {
	}

	/** Lets AsyncLoader, in another package, reach loadData. */
	public final Object callLoadData() {
		return loadData();
	}

	/** Lets AsyncLoader, in another package, reach onDataLoaded. */
	public final void callOnDataLoaded(Object data) {
		// If the fragment was removed while loadData ran, the result is dropped.
		if (isAdded()) {
			onDataLoaded(data);
		}
	}

	public void applySkin() {
	}

	public void onSkinChanged() {
		// Subclasses that only restyle override applySkin.
		applySkin();
	}

	public void onMusicChanged(Music music) {
	}

	/**
	 * The queue or the library changed; by default the fragment reloads through refresh().
	 */
	public void onMusicListChanged() {
		refresh();
	}

	public void onPlayModeChanged() {
	}

	public void onProgressUpdate(int position) {
	}

	public void updatePlayState(boolean playing) {
	}

	public void updateLrc() {
	}

	public void refresh() {
	}
}

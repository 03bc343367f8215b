package com.prisario.music.dialog;

import android.app.Activity;

/**
 * Submenu "sort by" of the artist screen (set type -4).
 */
public final class ArtistSortPopupMenu extends AlbumSortPopupMenu {

	public ArtistSortPopupMenu(Activity activity) {
		// Same menu as for albums, but the setting is kept under the artist type -4.
		super(activity, -4);
	}
}

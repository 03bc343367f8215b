package com.prisario.music.dialog;

import android.view.View;

/**
 * Detail button of the song menu: closes the menu and shows the song's details.
 */
final class MenuDetailClickListener implements View.OnClickListener {
	private final MusicMenuDialog dialog;

	MenuDetailClickListener(MusicMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The menu closes, and the details dialog opens in its place.
		dialog.dismiss();
		SongDetailDialog.newInstance(dialog.music).show(dialog.getFragmentManager(), null);
	}
}

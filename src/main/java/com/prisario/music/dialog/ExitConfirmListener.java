package com.prisario.music.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * Positive button of the exit dialog: stops playback and the desktop lyrics, then closes the
 * activity.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final MorePopupMenu menu;

	ExitConfirmListener(MorePopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The activity of the menu that opened the exit dialog.
		Activity activity = menu.activity;
		// Both services stop before the activity finishes, so nothing keeps playing or showing
		// lyrics after it closes.
		activity.stopService(new Intent(activity, MusicPlayService.class));
		activity.stopService(new Intent(activity, DeskLrcService.class));
		activity.finish();
	}
}

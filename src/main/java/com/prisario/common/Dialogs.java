package com.prisario.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Small confirmation dialogs shared by the screens.
 */
public final class Dialogs {

	/**
	 * Asks whether to leave the app; the listener runs only when the user confirms.
	 */
	public static void showExitDialog(Activity activity, DialogInterface.OnClickListener listener) {
		// The cancel button has no listener and only dismisses. The dialog is shown at once and is
		// not returned, so callers cannot dismiss it themselves.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.exit)
				.setMessage(R.string.exit_message)
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}

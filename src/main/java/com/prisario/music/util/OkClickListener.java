/*
 * Click handler that dismisses the AlertDialog it was built with; it also keeps the DocumentDialog
 * and Activity passed to it.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Accepts the notice of DocumentDialog and closes it.
 */
final class OkClickListener implements View.OnClickListener {
	private final DocumentDialog documentDialog;
	private final AlertDialog dialog;
	private final Activity activity;

	OkClickListener(DocumentDialog documentDialog, AlertDialog dialog, Activity activity) {
		this.documentDialog = documentDialog;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Closing the dialog is the whole effect; nothing is reported to the activity.
		dialog.dismiss();
	}
}

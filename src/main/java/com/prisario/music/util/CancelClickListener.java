/*
 * Click handler that dismisses the AlertDialog it was built with; it also keeps a DocumentDialog
 * reference.
 */
package com.prisario.music.util;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the notice of DocumentDialog.
 */
final class CancelClickListener implements View.OnClickListener {
	private final DocumentDialog documentDialog;
	private final AlertDialog dialog;

	CancelClickListener(DocumentDialog documentDialog, AlertDialog dialog) {
		this.documentDialog = documentDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Closing the dialog is all a click does here.
		dialog.dismiss();
	}
}

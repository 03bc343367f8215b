/*
 * Runnable that inflates dialog_document into an AlertDialog, shows it, and then attaches click
 * handlers to its OK and cancel buttons; both handlers receive the dialog, and the OK handler also
 * gets the activity.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import samsung.music.samsungplayer.musicsamsung.R;

final class DocumentDialog implements Runnable {
    private final Activity activity;

    DocumentDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View view = this.activity.getLayoutInflater().inflate(R.layout.dialog_document, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new OkClickListener(this, dialog, this.activity));
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new CancelClickListener(this, dialog));
    }
}

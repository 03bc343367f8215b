/*
 * A dialog button handler that only dismisses its dialog; nothing is renamed by this click.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {
    final EqualizerMenuHelper manager;

    RenameCancelListener(EqualizerMenuHelper manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * A dialog button handler that closes its own dialog when clicked, whichever button was pressed.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialogParams;

final class FailedTipClickListener implements DialogInterface.OnClickListener {
    private final CommonDialogParams params;
    final EqualizerMenuHelper manager;

    FailedTipClickListener(EqualizerMenuHelper manager, CommonDialogParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so every button wired to this listener only dismisses.
        dialog.dismiss();
    }
}

/*
 * Closes the reverb menu, then passes the clicked row's position straight to the helper
 * controller's setReverb.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.List;

/**
 * A click in the reverb menu selects that reverb.
 */
final class ReverbItemClickListener implements AdapterView.OnItemClickListener {
    private final MenuDialogParams dialog;
    private final List names;
    final EqualizerMenuHelper manager;

    ReverbItemClickListener(EqualizerMenuHelper manager, MenuDialogParams dialog, List names) {
        this.manager = manager;
        this.dialog = dialog;
        this.names = names;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuDialog.dismiss(manager.activity, dialog);
        // The row position is used as the reverb index, so the menu rows must be in the order
        // setReverb numbers its reverbs.
        manager.controller.setReverb(position);
    }
}

/*
 * Closes the preset list dialog through the shared helper's activity, then passes the clicked
 * preset to the helper's edit menu.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;

/**
 * A click in the list of custom presets opens that preset's edit menu (rename, delete).
 */
final class PresetListItemClickListener implements AdapterView.OnItemClickListener {
    private final MenuDialogParams dialog;
    /**
     * Read by list position, so each entry must be an EqualizerPreset in the same order as the
     * rows shown, or the cast below fails.
     */
    private final ArrayList presets;
    final EqualizerMenuHelper manager;

    PresetListItemClickListener(EqualizerMenuHelper manager, MenuDialogParams dialog, ArrayList presets) {
        this.manager = manager;
        this.dialog = dialog;
        this.presets = presets;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuDialog.dismiss(manager.activity, dialog);
        manager.showPresetMenu((EqualizerPreset) presets.get(position), true);
    }
}

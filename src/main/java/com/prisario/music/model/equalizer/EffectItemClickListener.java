/*
 * Handles a tap in the equalizer preset menu: it always closes the menu dialog, then applies the
 * tapped preset through the controller and shows its name on the activity.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;

/**
 * A click in the preset menu applies that preset, unless it is the one already checked.
 */
final class EffectItemClickListener implements AdapterView.OnItemClickListener {
    private final int checkPos;
    private final MenuDialogParams dialog;
    /**
     * Holds the menu rows by position; each row is cast to EqualizerPreset, so the list must
     * follow the menu's order.
     */
    private final ArrayList presets;
    final EqualizerMenuHelper manager;

    EffectItemClickListener(EqualizerMenuHelper manager, int checkPos, MenuDialogParams dialog, ArrayList presets) {
        this.manager = manager;
        this.checkPos = checkPos;
        this.dialog = dialog;
        this.presets = presets;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuDialog.dismiss(manager.activity, dialog);
        // Tapping the already checked row only closes the menu and leaves the stored levels and
        // name unchanged.
        if (position != checkPos) {
            EqualizerPreset preset = (EqualizerPreset) presets.get(position);
            manager.controller.applyPreset(preset);
            manager.activity.updatePresetName(preset.name);
        }
    }
}

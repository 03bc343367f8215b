/*
 * Handles OK in the rename dialog that EqualizerMenuHelper.showRenameDialog opens. An empty name,
 * or one that is already stored, shows a toast without calling dismiss. A valid name dismisses the
 * dialog, renames the preset through the controller, reapplies it, updates the activity's title
 * and shows a success toast.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.util.ActionIntentFactory;
import com.lb.library.ToastUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class RenameDialogListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final EqualizerPreset preset;
    final EqualizerMenuHelper manager;

    RenameDialogListener(EqualizerMenuHelper manager, EditText editText, EqualizerPreset preset) {
        this.manager = manager;
        this.editText = editText;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = editText.getText().toString();
        // The emptiness check comes first, so a blank name is reported as an input error and is
        // never looked up as a duplicate.
        if (ActionIntentFactory.isEmpty(name)) {
            ToastUtil.show(manager.activity, R.string.equize_edit_input_error);
        } else if (ConfigManager.getInstance().isPresetNameExists(name)) {
            ToastUtil.show(manager.activity, R.string.name_exist);
        } else {
            dialog.dismiss();
            // The stored preset is renamed in the database, then the name is changed on the preset
            // object itself and reapplied, so the controller picks up the new name.
            manager.controller.renamePreset(preset, name);
            preset.name = name;
            manager.controller.applyPreset(preset);
            // The title is read back from the controller after applyPreset.
            manager.activity.updatePresetName(manager.controller.getCurrentPreset().name);
            ToastUtil.show(manager.activity, R.string.equize_edit_rename_success);
        }
    }
}

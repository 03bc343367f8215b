/*
 * Handles OK in the save dialog that EqualizerMenuHelper.showSaveDialog opens. An empty name, or
 * one that is already stored, shows a toast without calling dismiss. A valid name is written onto
 * the given preset, saved through the controller and shown as the activity's preset name.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.util.ActionIntentFactory;
import com.lb.library.ToastUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class SaveDialogListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final EqualizerPreset preset;
    final EqualizerMenuHelper manager;

    SaveDialogListener(EqualizerMenuHelper manager, EditText editText, EqualizerPreset preset) {
        this.manager = manager;
        this.editText = editText;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String name = editText.getText().toString();
        if (ActionIntentFactory.isEmpty(name)) {
            ToastUtil.show(manager.activity, R.string.equize_edit_input_error);
        } else if (ConfigManager.getInstance().isPresetNameExists(name)) {
            ToastUtil.show(manager.activity, R.string.name_exist);
        } else {
            dialogInterface.dismiss();
            // The name is set before savePreset, so the controller receives the preset already
            // named.
            preset.name = name;
            manager.controller.savePreset(preset);
            // The typed name is shown directly, whereas renaming reads the name back from the
            // controller.
            manager.activity.updatePresetName(name);
            ToastUtil.show(manager.activity, R.string.equize_save_success);
        }
    }
}

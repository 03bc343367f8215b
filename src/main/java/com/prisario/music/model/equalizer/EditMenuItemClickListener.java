/*
 * Handles a choice in the preset edit menu that EqualizerMenuHelper.showPresetMenu builds. The
 * menu is closed first. Position 0 then opens the rename dialog, and position 1 deletes the
 * preset, shows a toast and refreshes the displayed preset name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import samsung.music.samsungplayer.musicsamsung.R;

final class EditMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final MenuDialogParams dialog;
    private final EqualizerPreset preset;
    final EqualizerMenuHelper manager;

    EditMenuItemClickListener(EqualizerMenuHelper manager, MenuDialogParams dialog, EqualizerPreset preset) {
        this.manager = manager;
        this.dialog = dialog;
        this.preset = preset;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuDialog.dismiss(manager.activity, dialog);
        if (position == 0) {
            // 重命名
            manager.showRenameDialog(preset);
        } else if (position == 1) {
            // 删除
            manager.controller.deletePreset(preset);
            ToastUtil.show(manager.activity, R.string.equize_edit_delete_success);
            // The controller's current preset is read after the deletion, so the title shows
            // whatever preset the controller reports at that point.
            manager.activity.updatePresetName(manager.controller.getCurrentPreset().name);
        }
    }
}

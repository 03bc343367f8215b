/*
 * Connects the equalizer activity to EqualizerController, the system music volume and the preset
 * store in ConfigManager. Slider and knob values arrive as ratios and are converted here into band
 * levels, effect strengths or volume steps. The show methods build dialogs from two shared style
 * templates. Each dialog gets a listener object that holds this helper and reaches the activity
 * and controller through its package-private fields. The controller is the shared singleton, the
 * same instance EqualizerEffectView reads.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.ConfigManager;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SelectorUtils;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * 和均衡器UI相关的事件接口
 */
public final class EqualizerMenuHelper {

    ActivityEqualizer activity;
    private AudioManager audioManager;
    private int maxVolume;
    EqualizerController controller;
    private String[] reverbNames;

    public EqualizerMenuHelper(ActivityEqualizer activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The maximum is read once, and both getVolumeRatio and setVolume scale against it.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        controller = EqualizerController.getInstance();
        reverbNames = activity.getResources().getStringArray(R.array.equize_reverb);
    }

    /**
     * Shared menu style for the preset, effect and reverb menus. Items appear in the order of
     * data, and each caller passes its click listener a list in that same order, so a clicked
     * position indexes both.
     */
    private MenuDialogParams buildMenuDialog(String title, List data) {
        MenuDialogParams builder = new MenuDialogParams();
        builder.width = ScreenUtil.getDialogWidth(activity);
        builder.items = data;
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.titleTextSize = DensityUtil.sp2px(activity, 20);
        builder.itemTextSize = DensityUtil.sp2px(activity, 16);
        builder.buttonTextSize = DensityUtil.sp2px(activity, 16);
        builder.background = new ColorDrawable(Color.WHITE);
        builder.itemBackgroundColor = 0;
        builder.itemTextColor = 0xff666666;
        builder.checkedColor = 0xff1a9ef1;
        builder.cancelable = true;
        builder.canceledOnTouchOutside = true;
        builder.dimAmount = 0.35f;
        builder.positiveButtonBackground = SelectorUtils.createColorSelector(0, 0x1a1a9ef1);
        builder.positiveButtonTextColor = 0xff1a9ef1;
        builder.negativeButtonBackground = SelectorUtils.createColorSelector(0, 0x1a1a9ef1);
        builder.negativeButtonTextColor = 0xff1a9ef1;
        builder.titleColor = Color.BLACK;
        // This resource drawable replaces the white ColorDrawable assigned above as the
        // background.
        builder.background = activity.getResources().getDrawable(R.drawable.popup_menu_bg);
        builder.title = title;
        return builder;
    }

    /**
     * Shared style for the rename, save and help dialogs; each caller fills in the title, content
     * and buttons.
     */
    private CommonDialogParams buildInputDialog() {
        CommonDialogParams builder = new CommonDialogParams();
        builder.width = ScreenUtil.getDialogWidth(activity);
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.background = new ColorDrawable(Color.WHITE);
        builder.cancelable = true;
        builder.titleTextSize = DensityUtil.sp2px(activity, 20);
        builder.messageTextSize = DensityUtil.sp2px(activity, 16);
        builder.buttonTextSize = DensityUtil.sp2px(activity, 16);
        builder.canceledOnTouchOutside = true;
        builder.dimAmount = 0.35f;
        builder.messageColor = 0xff666666;
        builder.positiveButtonBackground = SelectorUtils.createColorSelector(0, 0x1a1a9ef1);
        builder.positiveButtonTextColor = 0xff1a9ef1;
        builder.negativeButtonBackground = SelectorUtils.createColorSelector(0, 0x1a1a9ef1);
        builder.negativeButtonTextColor = 0xff1a9ef1;
        builder.titleColor = Color.BLACK;
        builder.background = activity.getResources().getDrawable(R.drawable.popup_menu_bg);
        return builder;
    }

    public final float getVolumeRatio() {
        // Current step over maximum step; for example, 7 of 15 gives about 0.47. The float cast
        // avoids integer division.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) maxVolume;
    }

    public final void setEffectStrength(double ratio) {
        controller.setEffectStrength(ratio);
    }

    public final void setVolume(float ratio) {
        // The product is truncated, so a ratio of 0.5 with a maximum of 15 sets step 7. Flags 0
        // changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * ratio), 0);
    }

    public final void setBandValue(int num, float ratio) {
        // num selects the band, and ratio is bar progress in 0..1, converted to a level the same
        // way EqualizerEffectView.getPreset converts it.
        controller.setBandLevel(num, controller.progressToLevel(ratio));
    }

    public final void applyPreset(EqualizerPreset preset) {
        controller.applyPreset(preset);
    }

    protected final void showPresetMenu(final EqualizerPreset preset, boolean deleteEnable) {
        // The item order must match EditMenuItemClickListener: rename at position 0 and delete at
        // position 1; without deleteEnable, only rename is offered.
        List list = new ArrayList(2);
        list.add(activity.getString(R.string.equize_edit_rename));
        if (deleteEnable) {
            list.add(activity.getString(R.string.equize_edit_delete));
        }
        MenuDialogParams builder = buildMenuDialog(activity.getString(R.string.equize_edit), list);
        // The listener receives the params so that it can dismiss this same menu.
        builder.onItemClickListener = new EditMenuItemClickListener(this, builder, preset);
        MenuDialog.show(activity, builder);
    }

    public final void setEnabled(boolean enable) {
        controller.setEnabled(enable, true);
    }

    public final void setVirtualizerStrength(double ratio) {
        controller.setVirtualizerStrength(ratio);
    }

    protected final void showRenameDialog(final EqualizerPreset preset) {
        final EditText editText = (EditText) activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
        editText.setText(preset.name);
        // Places the cursor after the existing name, or at 0 when the preset has no name.
        editText.setSelection(preset.name != null ? preset.name.length() : 0);
        CommonDialogParams builder = buildInputDialog();
        builder.title = activity.getString(R.string.equize_edit_rename);
        builder.contentView = editText;
        builder.positiveButtonText = activity.getString(R.string.ok);
        // Validation and renaming happen in RenameDialogListener when OK is pressed.
        builder.positiveButtonListener = new RenameDialogListener(this, editText, preset);
        builder.negativeButtonText = activity.getString(R.string.cancel);
        builder.negativeButtonListener = new RenameCancelListener(this);
        CommonDialog.show(activity, builder);
    }

    public final boolean isEqualizerEnabled() {
        return controller.settings.isEnabled();
    }

    public final EqualizerPreset getCurrentPreset() {
        return controller.getCurrentPreset();
    }

    public final void showSaveDialog(final EqualizerPreset preset) {
        // The field starts empty; on OK, SaveDialogListener names the given preset and stores it.
        final EditText editText = (EditText) activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
        CommonDialogParams builder = buildInputDialog();
        builder.title = activity.getString(R.string.equize_save);
        builder.contentView = editText;
        builder.positiveButtonText = activity.getString(R.string.ok);
        builder.positiveButtonListener = new SaveDialogListener(this, editText, preset);
        builder.negativeButtonText = activity.getString(R.string.cancel);
        builder.negativeButtonListener = new SaveCancelListener(this, builder);
        CommonDialog.show(activity, builder);
    }

    public final void resetBands() {
        controller.reset();
    }

    public final String getReverbName() {
        // The reverb setting is an index into the equize_reverb array, the same array that
        // showReverbMenu lists, so menu positions and stored values line up.
        return reverbNames[controller.settings.getReverb()];
    }

    public final int getBandRange() {
        return controller.getMaxLevel() * 2;
    }

    public final float getEffectStrength() {
        return controller.getEffectStrength();
    }

    public final float getVirtualizerStrength() {
        return controller.getVirtualizerStrength();
    }

    public final void showPresetList() {
        // Only custom presets are listed, and names are collected in the same order as the
        // presets.
        ArrayList presets = ConfigManager.getInstance().getCustomPresets();
        List names = new ArrayList(presets.size());
        for (int i = 0; i < presets.size(); i++) {
            names.add(((EqualizerPreset) presets.get(i)).name);
        }
        MenuDialogParams builder = buildMenuDialog(activity.getString(R.string.equize_edit), names);
        builder.onItemClickListener = new PresetListItemClickListener(this, builder, presets);
        MenuDialog.show(activity, builder);
    }

    public final void showReverbMenu() {
        List list = Arrays.asList(activity.getResources().getStringArray(R.array.equize_reverb));
        MenuDialogParams builder = buildMenuDialog(activity.getString(R.string.equize_reverb_msg), list);
        // The stored reverb index marks the current choice in the menu.
        builder.checkedPosition = controller.settings.getReverb();
        builder.onItemClickListener = new ReverbItemClickListener(this, builder, list);
        MenuDialog.show(activity, builder);
    }

    public final void showEffectMenu() {
        ArrayList presets = ConfigManager.getInstance().getAllPresets();
        List names = new ArrayList(presets.size());
        String effectName = this.controller.getCurrentPreset().name;
        // -1 means no item is checked.
        int checkPos = -1;
        for (int i = 0; i < presets.size(); i++) {
            names.add(((EqualizerPreset) presets.get(i)).name);
            // Finds the current preset by name; if none matches (a custom preset), none is checked.
            if (effectName != null && effectName.equals(((EqualizerPreset) presets.get(i)).name)) {
                checkPos = i;
            }
        }

        MenuDialogParams builder = buildMenuDialog(activity.getString(R.string.equize_effect_msg), names);
        // The listener also receives checkPos, the position that was checked when the menu opened.
        builder.onItemClickListener = new EffectItemClickListener(this, checkPos, builder, presets);
        builder.checkedPosition = checkPos;
        MenuDialog.show(activity, builder);
    }

    public final void showFailedTip() {
        // Reuses the input-dialog style with a message instead of a content view, and offers only
        // an OK button.
        CommonDialogParams builder = buildInputDialog();
        builder.title = activity.getString(R.string.help);
        builder.message = activity.getString(R.string.equize_failed_tip);
        builder.positiveButtonText = activity.getString(R.string.ok);
        builder.positiveButtonListener = new FailedTipClickListener(this, builder);
        CommonDialog.show(activity, builder);
    }

}

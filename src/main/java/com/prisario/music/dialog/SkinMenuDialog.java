/*
 * Shows a full-screen dialog for one skin with a select entry and, unless the skin's type is 0, a
 * delete entry. The skin's type and path travel in the fragment arguments and are copied back into
 * skinInfo in onCreateView. Either click dismisses the dialog, calls SkinManager, and then tells
 * MyApplication that the skin changed.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * 皮肤菜单对话框
 *
 */
public final class SkinMenuDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Starts as an empty SkinInfo so that its fields can be assigned from the arguments.
     */
    private SkinInfo skinInfo = new SkinInfo();

    /**
     * Only type and path are passed in the arguments bundle; any other SkinInfo fields are lost
     * when the dialog is shown.
     */
    public static SkinMenuDialog newInstance(SkinInfo skinInfo) {
        SkinMenuDialog skinMenuDialog = new SkinMenuDialog();
        Bundle args = new Bundle();
        args.putInt("type", skinInfo.type);
        args.putString("url", skinInfo.path);
        skinMenuDialog.setArguments(args);
        return skinMenuDialog;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // When the type key is absent, the value 10 is used.
            skinInfo.type = getArguments().getInt("type", 10);
            skinInfo.path = getArguments().getString("url");
        }
        View view = inflater.inflate(R.layout.dialog_skin_menu, null);
        view.findViewById(R.id.skin_select).setOnClickListener(this);
        // Type 0 hides the delete entry and its divider and never attaches a listener to it, so
        // only select can be clicked.
        if (skinInfo.type == 0) {
            view.findViewById(R.id.skin_delete).setVisibility(View.GONE);
            view.findViewById(R.id.skin_divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.skin_delete).setOnClickListener(this);
        }
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.skin_select) {
            SkinManager.selectSkin(activity, skinInfo);
            // After selecting, the skin type setting is set to 1 before listeners are notified.
            SkinManager.setSkinType(activity, 1);
            MyApplication.instance.notifySkinChanged();
        } else if (v.getId() == R.id.skin_delete) {
            SkinManager.deleteSkin(activity, skinInfo);
            MyApplication.instance.notifySkinChanged();
        }
    }
}

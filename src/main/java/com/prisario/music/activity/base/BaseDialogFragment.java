package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.prisario.music.model.skin.SkinTheme;
import com.lb.library.ScreenUtil;

/**
 * Base of the app's dialogs: a title-less dialog, as wide as the screen when isFullScreen() says
 * so, whose height setDialogHeight sets, and which ignores the back key unless allowBackPress().
 */
public abstract class BaseDialogFragment extends DialogFragment {
	public Activity activity;
	public SkinTheme theme;
	private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a context that is not an Activity throws ClassCastException.
		activity = (Activity) context;
		// Read once, on attach.
		theme = MyApplication.instance.skinTheme;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme of 0 keeps the default dialog theme for this style.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				// A consumed back key leaves the dialog open.
				return keyCode == KeyEvent.KEYCODE_BACK && !allowBackPress();
			}
		});
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window size is set here, because the dialog and its window exist by onStart.
		applyWindowSize();
	}

	/**
	 * Height of the dialog window, in pixels or a ViewGroup.LayoutParams constant.
	 */
	public void setDialogHeight(int height) {
		dialogHeight = height;
		// Before onStart there is no dialog, and onStart then applies the stored height.
		applyWindowSize();
	}

	private void applyWindowSize() {
		Dialog dialog = getDialog();
		Window window = dialog == null ? null : dialog.getWindow();
		if (window != null) {
			int width = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtil.getDialogWidth(activity);
			window.setLayout(width, dialogHeight);
		}
	}

	/** True lets the back key close the dialog. */
	protected boolean allowBackPress() {
		return false;
	}

	/** True makes the dialog as wide as the screen. */
	protected boolean isFullScreen() {
		return false;
	}
}

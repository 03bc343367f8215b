// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

public class CommonDialogParams extends DialogParams {
	public float messageTextSize;
	public int messageColor;
	public String message;
	/** Shown instead of the message when set. */
	public View contentView;
	public String positiveButtonText;
	public String negativeButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;
	public DialogInterface.OnClickListener negativeButtonListener;
}

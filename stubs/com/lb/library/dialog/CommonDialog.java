// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message or content view, and up to two buttons. A button calls its
 * listener with the dialog; the listener dismisses it when it is done.
 */
public class CommonDialog {

	public static void show(Activity activity, CommonDialogParams params) {
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		if (params.contentView != null) {
			body.addView(params.contentView);
		} else if (params.message != null) {
			TextView messageView = new TextView(activity);
			messageView.setText(params.message);
			messageView.setTextColor(params.messageColor);
			if (params.messageTextSize > 0) {
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageTextSize);
			}
			messageView.setPadding(padding, 0, padding, padding);
			body.addView(messageView);
		}
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.END);
		body.addView(buttons);

		Dialog dialog = MenuDialog.create(activity, params, body);
		if (params.negativeButtonText != null) {
			buttons.addView(createButton(activity, dialog, params, params.negativeButtonText,
					params.negativeButtonTextColor, params.negativeButtonBackground,
					params.negativeButtonListener, DialogInterface.BUTTON_NEGATIVE));
		}
		if (params.positiveButtonText != null) {
			buttons.addView(createButton(activity, dialog, params, params.positiveButtonText,
					params.positiveButtonTextColor, params.positiveButtonBackground,
					params.positiveButtonListener, DialogInterface.BUTTON_POSITIVE));
		}
		dialog.show();
	}

	private static Button createButton(Activity activity, Dialog dialog, CommonDialogParams params,
			String text, int color, Drawable background, DialogInterface.OnClickListener listener, int which) {
		Button button = new Button(activity);
		button.setText(text);
		button.setTextColor(color);
		if (params.buttonTextSize > 0) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
		}
		if (background != null) {
			button.setBackground(background);
		}
		button.setOnClickListener(v -> {
			if (listener != null) {
				listener.onClick(dialog, which);
			}
		});
		return button;
	}
}

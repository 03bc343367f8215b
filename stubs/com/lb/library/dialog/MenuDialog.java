// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** A list of items in a dialog; the click listener of the params decides what a click does. */
public class MenuDialog {

	/** The dialog currently shown for each params object. */
	static final Map<DialogParams, Dialog> shown = new HashMap<>();

	public static void show(Activity activity, final MenuDialogParams params) {
		final int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, params.items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setPadding(padding, 0, padding, 0);
				view.setBackgroundColor(params.itemBackgroundColor);
				view.setTextColor(position == params.checkedPosition ? params.checkedColor : params.itemTextColor);
				if (params.itemTextSize > 0) {
					view.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
				}
				return view;
			}
		});
		listView.setOnItemClickListener(params.onItemClickListener);
		create(activity, params, listView).show();
	}

	public static void dismiss(Activity activity, DialogParams params) {
		Dialog dialog = shown.remove(params);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** Builds the dialog frame (title above {@code body}) of the params and records it as shown. */
	static Dialog create(Activity activity, final DialogParams params, View body) {
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		if (params.title != null) {
			TextView titleView = new TextView(activity);
			titleView.setText(params.title);
			titleView.setTextColor(params.titleColor);
			if (params.titleTextSize > 0) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
			}
			titleView.setPadding(padding, padding, padding, padding);
			content.addView(titleView);
		}
		content.addView(body);

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setCancelable(params.cancelable);
		dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(params.background != null ? params.background : new ColorDrawable(Color.WHITE));
		window.setLayout(params.width > 0 ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT,
				params.height != 0 ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setDimAmount(params.dimAmount);
		dialog.setOnDismissListener(d -> {
			if (shown.get(params) == dialog) {
				shown.remove(params);
			}
		});
		shown.put(params, dialog);
		return dialog;
	}
}

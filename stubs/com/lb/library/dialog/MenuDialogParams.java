// Stand-in: a small replacement of the maker's utility library (com.lb.library), not the real one.
package com.lb.library.dialog;

import android.widget.AdapterView;

import java.util.List;

public class MenuDialogParams extends DialogParams {
	public List items;
	public float itemTextSize;
	public int itemBackgroundColor;
	public int itemTextColor;
	public int checkedColor;
	/** Position of the item drawn in checkedColor; -1 for none. */
	public int checkedPosition = -1;
	public AdapterView.OnItemClickListener onItemClickListener;
}

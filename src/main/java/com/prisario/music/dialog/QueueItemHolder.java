package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one queue row, kept in the row's tag.
 */
final class QueueItemHolder {
	TextView titleView;
	TextView artistView;
	View removeView;
	/**
	 * Lets code that holds only the row tag reach the row's adapter.
	 */
	final QueueAdapter adapter;

	QueueItemHolder(QueueAdapter adapter) {
		this.adapter = adapter;
	}
}

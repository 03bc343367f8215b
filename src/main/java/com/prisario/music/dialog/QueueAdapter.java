/*
 * Builds the list rows for the play queue, reading queue and currentMusic straight from the owning
 * QueueListDialog. The dialog must therefore reassign those fields and call notifyDataSetChanged
 * for any change to appear. Rows are recycled through a QueueItemHolder stored as the view tag,
 * and the current song is drawn in the theme's accent color while all other rows use two fixed
 * grays.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;

import samsung.music.samsungplayer.musicsamsung.R;

final class QueueAdapter extends BaseAdapter {
	private int playingColor;
	private int normalColor;
	private LayoutInflater inflater;
	final QueueListDialog dialog;

	public QueueAdapter(QueueListDialog dialog) {
		super();
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(dialog.activity);
		playingColor = 0xFF3D3D3D;
		normalColor = 0xFF7E7B83;
	}

	private Music getMusic(int position) {
		return (Music) dialog.queue.get(position);
	}
	
	@Override
	public final int getCount() {
		// A null queue counts as empty, so the list draws nothing instead of failing.
		return dialog.queue != null ? dialog.queue.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getMusic(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		QueueItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_queue_list_item, null);
			holder = new QueueItemHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.current_list_music_title);
			holder.artistView = (TextView) convertView.findViewById(R.id.current_list_music_artist);
			holder.removeView = convertView.findViewById(R.id.current_list_remove);
			convertView.setTag(holder);
		} else {
			holder = (QueueItemHolder) convertView.getTag();
		}
		
		Music music = getMusic(position);
		// The match uses equals, so if the playing song appears several times in the queue, every
		// copy is highlighted.
		if (dialog.currentMusic != null && dialog.currentMusic.equals(music)) {
			holder.titleView.setTextColor(dialog.theme.accentColor);
			holder.artistView.setTextColor(dialog.theme.accentColor);
		} else {
			holder.titleView.setTextColor(playingColor);
			holder.artistView.setTextColor(normalColor);
		}
		
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(" - " + music.getArtist());
		// A fresh listener is bound on every call because a recycled row may now show a different
		// song than it did when first built.
		holder.removeView.setOnClickListener(new QueueRemoveListener(this, music));
		return convertView;
	}
}

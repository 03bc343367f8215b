/*
 * Supplies the grid cells for the song action menu: each cell shows one MenuItem's icon and title,
 * and the cell's view id is set to that item's title string resource so the dialog's click handler
 * can tell the cells apart.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

final class MusicMenuAdapter extends BaseAdapter{
	
	ArrayList<MenuItem> items;
	LayoutInflater inflater;
	final MusicMenuDialog dialog;
		
	public MusicMenuAdapter(MusicMenuDialog dialog, LayoutInflater inflater, ArrayList<MenuItem> items) {
		super();
		this.dialog = dialog;
		this.items = items;
		this.inflater = inflater;
	}

	private MenuItem getMenuItem(int position) {
		return items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.dialog_music_menu_item, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
		TextView text = (TextView) convertView.findViewById(R.id.item_text);
		
		MenuItem item = getMenuItem(position);
		image.setImageResource(item.iconRes);
		text.setText(item.titleRes);
		// MusicMenuDialog.onItemClick switches on view.getId(), so this id is what selects the
		// action; two items sharing a title resource could not be told apart.
		convertView.setId(item.titleRes);
		
		return convertView;
	}

}

/*
 * Turns a list of MenuItem entries into grid cells that show each item's icon and title.
 * MusicMenuDialog2 builds the list and installs this adapter on its GridView, and its click
 * handler relies on the id that each cell is given here.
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

/**
 * Grid adapter for MusicMenuDialog2; items holds MenuItem entries in display order.
 */
final class MenuAdapter extends BaseAdapter {
    final MusicMenuDialog2 owner;
    /**
     * A raw list whose elements are cast to MenuItem on every lookup, so an element of any other
     * type fails with ClassCastException when its cell is drawn.
     */
    ArrayList items;
    LayoutInflater inflater;

    public MenuAdapter(MusicMenuDialog2 dialog, LayoutInflater layoutInflater, ArrayList items) {
        super();
        owner = dialog;
        this.items = items;
        inflater = layoutInflater;
    }

    private MenuItem getMenuItem(int position) {
        return (MenuItem) items.get(position);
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
    public final View getView(int position, View view, ViewGroup parent) {
        // The recycled view passed in is ignored and a new cell is inflated on every call; with a
        // null parent, the root layout params from the XML are not applied.
        view = inflater.inflate(R.layout.dialog_music_menu_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.item_image);
        TextView text = (TextView) view.findViewById(R.id.item_text);
        MenuItem item = getMenuItem(position);
        image.setImageResource(item.iconRes);
        text.setText(item.titleRes);
        // the title resource id doubles as the view id for click handling
        view.setId(item.titleRes);
        return view;
    }
}

/*
 * Hands each list a factory that reloads the presets from ConfigManager whenever the widget asks
 * for new data and builds one title row per preset. Tapping a row sends its index, which
 * MusicPlayService looks up again in getAllPresets, so both sides rely on the same order.
 */
package com.prisario.music.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.ConfigManager;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Feeds the equalizer widget's widget_listview with the equalizer presets; a tapped row applies its
 * preset (MusicPlayService.ACTION_APPLY_PRESET filled into the list's template).
 */
public class WidgetEqualizerService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new PresetViewsFactory(getApplicationContext());
	}

	static final class PresetViewsFactory implements RemoteViewsFactory {
		private final Context context;
		private ArrayList<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();

		PresetViewsFactory(Context context) {
			this.context = context;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			// The reference is replaced on each refresh; getCount and getViewAt read only the list
			// loaded here.
			presets = ConfigManager.getInstance().getAllPresets();
		}

		@Override
		public void onDestroy() {
			presets.clear();
		}

		@Override
		public int getCount() {
			return presets.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_equalizer_item);
			views.setTextViewText(R.id.widget_item_title, presets.get(position).name);
			Intent fillIn = new Intent(MusicPlayService.ACTION_APPLY_PRESET);
			// Index, not name: MusicPlayService calls getAllPresets().get(value) with it.
			fillIn.putExtra("value", position);
			// Only the title is clickable, and its intent is merged into the list's click
			// template.
			views.setOnClickFillInIntent(R.id.widget_item_title, fillIn);
			return views;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Positions act as ids, and hasStableIds returning false tells the host they may
			// change between refreshes.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}

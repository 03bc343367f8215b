/*
 * Builds the list widget's rows from the play queue held by MyApplication, reloading the queue
 * whenever the widget refreshes its data. Each row shows title and artist and, on tap, sends its
 * position as value, which MusicPlayService passes to player.playAt, so positions hold only for
 * the queue order at the last refresh.
 */
package com.prisario.music.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Feeds the list widget's widget_listview with the songs of the queue; a tapped row plays its
 * song (MusicPlayService.ACTION_PLAY_AT filled into the list's template).
 */
public class WidgetMusicService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new MusicViewsFactory(getApplicationContext());
	}

	static final class MusicViewsFactory implements RemoteViewsFactory {
		private final Context context;
		private ArrayList<Music> songs = new ArrayList<Music>();

		MusicViewsFactory(Context context) {
			this.context = context;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			// Rows follow the queue as it stood at this refresh, until the widget refreshes again.
			songs = MyApplication.instance.getPlayQueue().getMusicList();
		}

		@Override
		public void onDestroy() {
			songs.clear();
		}

		@Override
		public int getCount() {
			return songs.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			Music music = songs.get(position);
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
			views.setTextViewText(R.id.widget_item_title, music.getTitle());
			views.setTextViewText(R.id.widget_item_artist, music.getArtist());
			Intent fillIn = new Intent(MusicPlayService.ACTION_PLAY_AT);
			fillIn.putExtra("value", position);
			// The whole row layout takes the tap, unlike the equalizer rows where only the title
			// does.
			views.setOnClickFillInIntent(R.id.widget_item_layout, fillIn);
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
			// Position doubles as id, and hasStableIds is false, so ids shift when songs are
			// added, removed or moved.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}

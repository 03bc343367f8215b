/*
 * Rebuilds each 4x4 widget instance in the id array from the current playback state. For each id,
 * run creates a fresh RemoteViews and attaches click intents to the transport, favourite and mode
 * buttons and to the album art. When the music list is not empty it fills title, artist, a
 * screen-width artwork bitmap and the button icons, then sends the views through the
 * AppWidgetManager. Unlike the 4x1 and 4x2 updaters, it sets no background skin and wires no skin
 * button.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.util.ActionIntentFactory;
import com.lb.library.ScreenUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public final class Widget4x4Updater implements Runnable {

	private MyApplication app;
	private AppWidgetManager appWidgetManager;
	private int[] appWidgetIds;

	public Widget4x4Updater(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Falls back to the static MyApplication.instance when the application context is not a
		// MyApplication.
		Context application = context.getApplicationContext();
		if (application instanceof MyApplication) {
			app = (MyApplication) application;
		} else {
			app = MyApplication.instance;
		}
		this.appWidgetManager = appWidgetManager;
		this.appWidgetIds = appWidgetIds;
	}

	@Override
	public void run() {
		if (appWidgetIds == null || appWidgetIds.length == 0) {
			return;
		}
		for (int i = 0; i < appWidgetIds.length; i++) {
			// Built anew per id because updateAppWidget replaces the whole view state, so every
			// handler and image is set on each pass.
			RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_4x4);
			// Request code 0 with FLAG_ONE_SHOT, so each transport PendingIntent can fire only
			// once until the next update recreates it.
			remoteViews.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(app, 0, ActionIntentFactory.createIntent(app,
					"music_action_play_pause"), PendingIntent.FLAG_ONE_SHOT));
			remoteViews.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(app, 0, ActionIntentFactory.createIntent(
							app, "music_action_previous"), PendingIntent.FLAG_ONE_SHOT));

			remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(app, 0, ActionIntentFactory.createIntent(app,
							"music_action_next"), PendingIntent.FLAG_ONE_SHOT));

			remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(app, 0, ActionIntentFactory.createIntent(app,
					"music_action_next"), PendingIntent.FLAG_ONE_SHOT));
			remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(app, 0, ActionIntentFactory.createIntent(app,
					"music_action_next"), PendingIntent.FLAG_ONE_SHOT));

			// The current time cast to int gives a request code that usually differs between calls
			// and from the 0 used by the transport buttons.
			remoteViews.setOnClickPendingIntent(R.id.btnModeRandom,	PendingIntent.getService(app, (int) System
									.currentTimeMillis(), ActionIntentFactory.createIntent(app,
									"opraton_action_change_favourite"),
							PendingIntent.FLAG_ONE_SHOT));

			remoteViews.setOnClickPendingIntent(R.id.btnModeList, PendingIntent.getService(app, (int) System
									.currentTimeMillis(), ActionIntentFactory.createIntent(app,
									"opraton_action_change_mode"),
							PendingIntent.FLAG_ONE_SHOT));
			
			// Tapping the art opens MusicPlayActivity; FLAG_UPDATE_CURRENT reuses a matching
			// PendingIntent and replaces its extras.
			remoteViews.setOnClickPendingIntent(R.id.widget_iv_album_pic, PendingIntent
							.getActivity(app, (int) System.currentTimeMillis(),
									new Intent(app, MusicPlayActivity.class),
									PendingIntent.FLAG_UPDATE_CURRENT));
			// Song, player and queue are read only when the music list is not empty; otherwise
			// only the play icon is set.
			if (!app.isMusicListEmpty()) {
				Music music = app.getCurrentMusic();
				boolean playering = app.getPlayer().isPlaying();
				boolean isfavourited = ConfigManager.getInstance().isFavourite(music.getId());

				remoteViews.setTextViewText(R.id.widget_tv_small_music_title, music.getTitle());
				remoteViews.setTextViewText(R.id.widget_tv_small_music_artist, music.getArtist());
				// The artwork is requested with the screen width as both dimensions, along with an
				// extra drawable resource argument; for example, a screen 1080 wide asks for 1080
				// by 1080.
				int width = ScreenUtil.getScreenWidth(app);
				remoteViews.setImageViewBitmap(R.id.widget_iv_album_pic, AlbumArtLoader.getArtwork(music, width, width, R.drawable.ic_control_album_night));
				remoteViews.setImageViewResource(R.id.btnPlay, playering ? R.drawable.widget_pause_selector : R.drawable.widget_play_selector);
				remoteViews.setImageViewResource(R.id.btnModeRandom, isfavourited ? R.drawable.music_play_favourite_gray_selected : R.drawable.music_play_favourite_gray);
				remoteViews.setImageViewResource(R.id.btnModeList, app.getPlayQueue().getPlayMode().getIcon());
			} else {
				// No current song: only show the play button
				remoteViews.setImageViewResource(R.id.btnPlay, R.drawable.widget_play_selector);
			}
			// A failing update is caught and ignored so the remaining ids are still processed.
			try {
				appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
			} catch (Exception e) {

			}
		}
	}
}

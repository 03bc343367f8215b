/*
 * Rebuilds each equalizer widget instance as a collection widget. For each id, run makes the title
 * open ActivityEqualizer and binds the list view to WidgetEqualizerService through an adapter
 * intent specific to that widget. It sets a click template that targets MusicPlayService for list
 * items, then pushes the views and asks the host to reload the list data.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.service.WidgetEqualizerService;

import samsung.music.samsungplayer.musicsamsung.R;

public final class WidgetEqualizerUpdater implements Runnable {
	private MyApplication app;
	private AppWidgetManager appWidgetManager;
	private int[] appWidgetIds;

	public WidgetEqualizerUpdater(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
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
			int layoutId = R.layout.widget_equalizer;
			RemoteViews remoteViews = new RemoteViews(app.getPackageName(), layoutId);
			// The request code is the current time cast to int; FLAG_UPDATE_CURRENT reuses a
			// matching PendingIntent and replaces its extras.
			remoteViews.setOnClickPendingIntent(R.id.widget_equalizer_title, PendingIntent
							.getActivity(app, (int) System.currentTimeMillis(),
									new Intent(app, ActivityEqualizer.class),
									PendingIntent.FLAG_UPDATE_CURRENT));
			
			Intent intent = new Intent(app, WidgetEqualizerService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Extras are not part of Intent equality, so the intent, including its widget id
			// extra, is encoded into its data URI; this makes each widget's adapter intent
			// distinct.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			remoteViews.setRemoteAdapter(R.id.widget_listview, intent);
			
			Intent musicIntent = new Intent(app, MusicPlayService.class);
			musicIntent.setData(Uri.parse(musicIntent.toUri(Intent.URI_INTENT_SCHEME)));
			// Collection items cannot hold their own PendingIntents; each item's fill-in intent is
			// merged into this template, which starts MusicPlayService.
			remoteViews.setPendingIntentTemplate(R.id.widget_listview, PendingIntent
							.getService(app, ((int) System.currentTimeMillis()),
									musicIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			try {
				appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
				// Sent after the layout update so that the adapter for this widget reloads the
				// list content.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.widget_listview);
			} catch (Exception e) {

			}
		}
	}
}

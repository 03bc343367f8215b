package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen provider of the list widget (controls and the queue); each update rebuilds it with WidgetListUpdater.
 */
public class WidgetListProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// A new updater is made for each broadcast and is given only the ids listed in that
		// broadcast.
		new WidgetListUpdater(context, appWidgetManager, appWidgetIds).run();
	}
}

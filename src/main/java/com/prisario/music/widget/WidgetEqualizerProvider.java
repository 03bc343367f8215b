package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen provider of the equalizer widget (its presets); each update rebuilds it with WidgetEqualizerUpdater.
 */
public class WidgetEqualizerProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// A new updater is made for each broadcast and is given only the ids listed in that
		// broadcast.
		new WidgetEqualizerUpdater(context, appWidgetManager, appWidgetIds).run();
	}
}

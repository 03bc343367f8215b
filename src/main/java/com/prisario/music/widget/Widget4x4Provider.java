package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen provider of the 4x4 music widget; each update rebuilds it with Widget4x4Updater.
 */
public class Widget4x4Provider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// A new updater is made for each broadcast and is given only the ids listed in that
		// broadcast.
		new Widget4x4Updater(context, appWidgetManager, appWidgetIds).run();
	}
}

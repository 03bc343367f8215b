package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen provider of the 4x1 music widget; each update rebuilds it with Widget4x1Updater.
 */
public class Widget4x1Provider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// run is called directly on this thread, not handed to a worker.
		new Widget4x1Updater(context, appWidgetManager, appWidgetIds).run();
	}
}

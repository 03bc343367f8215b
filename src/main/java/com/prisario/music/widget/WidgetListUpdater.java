/*
 * Rebuilds each list widget instance: playback controls and current-song text at the top, plus a
 * scrolling collection served by WidgetMusicService. For each id, run wires the button and header
 * click intents and fills title, artist and icons when the music list is not empty. It then binds
 * the list adapter and its click template, sets the empty view, pushes the views and requests a
 * list data reload. No widget id is put into the adapter intent, so every id gets the same adapter
 * intent, unlike in the equalizer updater.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.service.WidgetMusicService;
import com.prisario.music.util.ActionIntentFactory;

import samsung.music.samsungplayer.musicsamsung.R;

public final class WidgetListUpdater implements Runnable {

    private MyApplication app;
    private AppWidgetManager appWidgetManager;
    private int[] appWidgetIds;

    public WidgetListUpdater(Context context, AppWidgetManager appWidgetManager,
                             int[] appWidgetIds) {
        // Uses the static MyApplication.instance when the application context is not a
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
        // Nothing to update for a null or empty id array.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        for (int i = 0; i < appWidgetIds.length; i++) {
            // A complete RemoteViews is built per id because updateAppWidget replaces the widget's
            // whole view state.
            RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_list);
            // Transport buttons use request code 0 with FLAG_ONE_SHOT, so each PendingIntent can
            // be sent once and is replaced on the next update.
            remoteViews.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(app,
                    0, ActionIntentFactory.createIntent(app,
                            "music_action_play_pause"),
                    PendingIntent.FLAG_ONE_SHOT));
            remoteViews.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(app,
                    0, ActionIntentFactory.createIntent(app,
                            "music_action_previous"),
                    PendingIntent.FLAG_ONE_SHOT));

            remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(app,
                    0, ActionIntentFactory.createIntent(app,
                            "music_action_next"),
                    PendingIntent.FLAG_ONE_SHOT));

            remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(app,
                    0, ActionIntentFactory.createIntent(app,
                            "music_action_next"),
                    PendingIntent.FLAG_ONE_SHOT));
            remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(app,
                    0, ActionIntentFactory.createIntent(app,
                            "music_action_next"),
                    PendingIntent.FLAG_ONE_SHOT));

            // The current time cast to int gives a request code that usually differs between calls
            // and from the transport buttons' 0.
            remoteViews.setOnClickPendingIntent(R.id.btnModeRandom,
                    PendingIntent.getService(app, (int) System.currentTimeMillis(),
                            ActionIntentFactory.createIntent(app,
                                    "opraton_action_change_favourite"),
                            PendingIntent.FLAG_ONE_SHOT));

            remoteViews.setOnClickPendingIntent(R.id.btnModeList, PendingIntent.getService(app,
                    (int) System.currentTimeMillis(), ActionIntentFactory.createIntent(app,
                            "opraton_action_change_mode"),
                    PendingIntent.FLAG_ONE_SHOT));

            // Tapping the header area opens MusicPlayActivity; FLAG_UPDATE_CURRENT reuses a
            // matching PendingIntent and replaces its extras.
            remoteViews.setOnClickPendingIntent(R.id.linearLayout1, PendingIntent
                    .getActivity(app, (int) System.currentTimeMillis(),
                            new Intent(app, MusicPlayActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));
            // Song, player and queue are read only when the music list is not empty; otherwise the
            // layout's default text stays and only the play icon is set.
            if (!app.isMusicListEmpty()) {
                Music music = app.getCurrentMusic();
                boolean playering = app.getPlayer().isPlaying();
                boolean isfavourited = ConfigManager.getInstance()
                        .isFavourite(music.getId());
                remoteViews.setTextViewText(R.id.widget_tv_small_music_title, music.getTitle());
                remoteViews.setTextViewText(R.id.widget_tv_small_music_artist, music.getArtist());
                remoteViews.setImageViewResource(R.id.btnPlay,
                        playering ? R.drawable.widget_pause_selector
                                : R.drawable.widget_play_selector);
                remoteViews.setImageViewResource(R.id.btnModeRandom,
                        isfavourited ? R.drawable.music_play_favourite_gray_selected
                                : R.drawable.music_play_favourite_gray);

                // The mode button shows the icon of the queue's current play mode.
                remoteViews.setImageViewResource(R.id.btnModeList, app.getPlayQueue().getPlayMode().getIcon());
            } else {
                // No current song: only show the play button
                remoteViews.setImageViewResource(R.id.btnPlay,
                        R.drawable.widget_play_selector);
            }

            Intent intent = new Intent(app, WidgetMusicService.class);
            // The intent is encoded into its own data URI because Intent equality compares data
            // but not extras.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.widget_listview, intent);

            Intent serviceIntent = new Intent(app, MusicPlayService.class);
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // List items carry fill-in intents that are merged into this template, which starts
            // MusicPlayService.
            remoteViews.setPendingIntentTemplate(R.id.widget_listview, PendingIntent
                    .getService(app, (int) System.currentTimeMillis(), serviceIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
            // The host shows widget_listview_empty instead of the list whenever the adapter
            // reports zero items.
            remoteViews.setEmptyView(R.id.widget_listview, R.id.widget_listview_empty);

            try {
                appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
                // Asks the host to refresh the adapter's data after the layout is pushed, so the
                // list reflects the current state; any exception is dropped and the loop
                // continues.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.widget_listview);
            } catch (Exception e) {

            }
        }
    }
}

/*
 * Rebuilds each 4x2 widget instance in the id array from the current playback state. It follows
 * the same steps as the 4x1 updater but uses the 4x2 layout, the 4x2 skin setting and separate
 * title and artist lines. The constructor keeps the application, widget manager and ids. For each
 * id, run builds one RemoteViews, sets the background from the cached backgroundStyle, wires the
 * button click intents, fills song details when the music list is not empty and pushes the result.
 * backgroundStyle is a static field separate from the 4x1 one and is loaded from getWidget4x2Skin
 * only while negative.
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
import com.prisario.music.util.AppSettings;

import samsung.music.samsungplayer.musicsamsung.R;

public final class Widget4x2Updater implements Runnable {
    private MyApplication app;
    private AppWidgetManager appWidgetManager;
    private int[] appWidgetIds;
    /**
     * Cached 4x2 skin index, where -1 means not yet loaded; 0 and 1 select widget_bg_0 and
     * widget_bg_1, and any other value selects widget_bg_2.
     */
    public static int backgroundStyle = -1;

    public Widget4x2Updater(Context context, AppWidgetManager appWidgetManager,
                            int[] appWidgetIds) {
        // If the application context is not a MyApplication, the static MyApplication.instance is
        // used instead.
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

            // The stored skin is read once and then reused for every later id and run until other
            // code changes the static field.
            if (backgroundStyle < 0) {
                backgroundStyle = AppSettings.getInstance().getWidget4x2Skin();
            }

            int bg_skin = R.drawable.widget_bg_2;
            if (backgroundStyle == 0) {
                bg_skin = R.drawable.widget_bg_0;
            } else if (backgroundStyle == 1) {
                bg_skin = R.drawable.widget_bg_1;
            }

            // updateAppWidget replaces the widget's whole view state, so each id gets a complete
            // RemoteViews with all intents and images set again.
            RemoteViews remoteViews = new RemoteViews(app
                    .getPackageName(), R.layout.widget_4x2);
            // Calls setBackgroundResource on the root layout through the host, the only way
            // RemoteViews can reach a View method.
            remoteViews.setInt(R.id.widget_4x2_layout, "setBackgroundResource", bg_skin);
            // Request code 0 with FLAG_ONE_SHOT: each PendingIntent can be sent only once, and the
            // next update supplies a fresh one.
            remoteViews.setOnClickPendingIntent(R.id.btnPlay, PendingIntent
                    .getService(app, 0, ActionIntentFactory.createIntent(app,
                            "music_action_play_pause"),
                            PendingIntent.FLAG_ONE_SHOT));
            remoteViews.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent
                    .getService(app, 0, ActionIntentFactory.createIntent(app,
                            "music_action_previous"),
                            PendingIntent.FLAG_ONE_SHOT));

            remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent
                    .getService(app, 0, ActionIntentFactory.createIntent(app,
                            "music_action_next"),
                            PendingIntent.FLAG_ONE_SHOT));

            remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent
                    .getService(app, 0, ActionIntentFactory.createIntent(app,
                            "music_action_next"),
                            PendingIntent.FLAG_ONE_SHOT));
            remoteViews.setOnClickPendingIntent(R.id.btnNext, PendingIntent
                    .getService(app, 0, ActionIntentFactory.createIntent(app,
                            "music_action_next"),
                            PendingIntent.FLAG_ONE_SHOT));
            // The request code is the current time truncated to int, so it usually differs from
            // the transport buttons' 0 and from earlier calls.
            remoteViews.setOnClickPendingIntent(R.id.btnModeRandom, PendingIntent.getService(app,
                    (int) System.currentTimeMillis(), ActionIntentFactory.createIntent(app,
                            "opraton_action_change_favourite"),
                    PendingIntent.FLAG_ONE_SHOT));
            // The argument 1 differs from the 0 that the 4x1 updater passes with the same action
            // string.
            remoteViews.setOnClickPendingIntent(R.id.btnSkin, PendingIntent.getService(app,
                    (int) System.currentTimeMillis(), ActionIntentFactory.createIntentWithArg(app,
                            "opraton_action_change_widget_skin", 1),
                    PendingIntent.FLAG_ONE_SHOT));

            remoteViews.setOnClickPendingIntent(R.id.btnModeList, PendingIntent.getService(app,
                    (int) System.currentTimeMillis(), ActionIntentFactory.createIntent(app,
                            "opraton_action_change_mode"),
                    PendingIntent.FLAG_ONE_SHOT));

            // The album art opens MusicPlayActivity; FLAG_UPDATE_CURRENT reuses a matching
            // PendingIntent and replaces its extras.
            remoteViews.setOnClickPendingIntent(R.id.widget_iv_album_pic, PendingIntent
                    .getActivity(app, (int) System.currentTimeMillis(),
                            new Intent(app, MusicPlayActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));
            // Song, player and queue are read only when the music list is not empty; with no
            // songs, the layout's default text and art remain.
            if (!app.isMusicListEmpty()) {
                Music music = app.getCurrentMusic();
                boolean playering = app.getPlayer().isPlaying();
                boolean isfavourited = ConfigManager.getInstance()
                        .isFavourite(music.getId());

                // Title and artist go to separate text views here, whereas the 4x1 layout joins
                // them on one line.
                remoteViews.setTextViewText(R.id.widget_tv_small_music_title,
                        music.getTitle());
                remoteViews.setTextViewText(R.id.widget_tv_small_music_artist,
                        music.getArtist());
                remoteViews.setImageViewBitmap(R.id.widget_iv_album_pic,
                        AlbumArtLoader.getArtwork(music));
                remoteViews.setImageViewResource(
                        R.id.btnPlay,
                        playering ? R.drawable.widget_pause_selector
                                : R.drawable.widget_play_selector);
                remoteViews
                        .setImageViewResource(
                                R.id.btnModeRandom,
                                isfavourited ? R.drawable.music_play_favourite_gray_selected
                                        : R.drawable.music_play_favourite_gray);

                // The mode button takes its icon from the queue's current play mode.
                remoteViews.setImageViewResource(R.id.btnModeList, app
                        .getPlayQueue().getPlayMode().getIcon());

            } else {
                // No current song: only show the play button
                remoteViews.setImageViewResource(
                        R.id.btnPlay,
                        R.drawable.widget_play_selector);
            }

            // Exceptions are caught per id so that one failed update does not stop the loop over
            // the remaining widgets.
            try {
                appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
            } catch (Exception e) {

            }
        }
    }

}

/*
 * Rebuilds each 4x1 widget instance in the id array from the current playback state whenever run
 * is called. The constructor keeps the MyApplication singleton, the widget manager and the ids.
 * For each id, run then builds a fresh RemoteViews, paints the cached background skin and wires
 * the button click intents. It fills song text, album art and button icons from the application's
 * player, queue and favourites store, and pushes the result with updateAppWidget. The static
 * backgroundStyle is shared by all instances and is read from AppSettings only while it is
 * negative, so code that changes the stored skin must also update or reset it.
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

public final class Widget4x1Updater implements Runnable {
    private MyApplication app;
    private AppWidgetManager appWidgetManager;
    private int[] appWidgetIds;
    /**
     * Skin index cached for the process, where -1 means not yet loaded; run maps 0 to widget_bg_0,
     * 1 to widget_bg_1 and any other value to widget_bg_2.
     */
    public static int backgroundStyle = -1;

    public Widget4x1Updater(Context context, AppWidgetManager appWidgetManager,
                            int[] appWidgetIds) {
        // Only the application object is kept, not the caller's context; if the application
        // context is not a MyApplication, the static MyApplication.instance is used instead.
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
            // The skin is loaded on the first pass only; later iterations and later runs reuse the
            // cached value. Example: a stored skin of 1 sets backgroundStyle to 1 and selects
            // widget_bg_1 for every widget.
            if (backgroundStyle < 0) {
                backgroundStyle = AppSettings.getInstance().getWidget4x1Skin();
            }

            int bg_skin = R.drawable.widget_bg_2;
            if (backgroundStyle == 0) {
                bg_skin = R.drawable.widget_bg_0;
            } else if (backgroundStyle == 1) {
                bg_skin = R.drawable.widget_bg_1;
            }

            // A new RemoteViews is built per widget because updateAppWidget replaces the whole
            // view state, so every click handler and image has to be set again on each update.
            RemoteViews remoteViews = new RemoteViews(app
                    .getPackageName(), R.layout.widget_4x1);
            // setInt makes the host call the named View method, here setBackgroundResource on the
            // root layout, because RemoteViews holds no View reference.
            remoteViews.setInt(R.id.widget_4x1_layout, "setBackgroundResource", bg_skin);
            // The transport buttons use request code 0 with FLAG_ONE_SHOT, so each PendingIntent
            // can be sent only once and later clicks depend on a later update creating it again.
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
            // The cast keeps the low 32 bits of the current time, giving a request code that
            // usually changes between calls and differs from the transport buttons' code 0.
            remoteViews.setOnClickPendingIntent(R.id.btnModeRandom, PendingIntent.getService(app,
                    (int) System.currentTimeMillis(), ActionIntentFactory.createIntent(app,
                            "opraton_action_change_favourite"),
                    PendingIntent.FLAG_ONE_SHOT));
            // Passes 0 as the extra argument, whereas the 4x2 updater passes 1 for the same action
            // string.
            remoteViews.setOnClickPendingIntent(R.id.btnSkin, PendingIntent.getService(app,
                    (int) System.currentTimeMillis(), ActionIntentFactory.createIntentWithArg(app,
                            "opraton_action_change_widget_skin", 0),
                    PendingIntent.FLAG_ONE_SHOT));

            remoteViews.setOnClickPendingIntent(R.id.btnModeList, PendingIntent.getService(app,
                    (int) System.currentTimeMillis(), ActionIntentFactory.createIntent(app,
                            "opraton_action_change_mode"),
                    PendingIntent.FLAG_ONE_SHOT));

            // Tapping the album art opens MusicPlayActivity; FLAG_UPDATE_CURRENT keeps a matching
            // existing PendingIntent and replaces its extras.
            remoteViews.setOnClickPendingIntent(R.id.widget_iv_album_pic, PendingIntent
                    .getActivity(app, (int) System.currentTimeMillis(),
                            new Intent(app, MusicPlayActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));
            // The current song, player and play queue are read only when the music list is not
            // empty; otherwise the fresh layout keeps its default text and art.
            if (!app.isMusicListEmpty()) {
                Music music = app.getCurrentMusic();
                boolean playering = app.getPlayer().isPlaying();
                boolean isfavourited = ConfigManager.getInstance()
                        .isFavourite(music.getId());

                // Title and artist share one line as "Title - Artist"; a null title shows as "null"
                // instead of throwing.
                remoteViews.setTextViewText(R.id.widget_tv_small_music_title,
                        music.getTitle() + " - " + music.getArtist());
                // Uses the single-argument getArtwork, unlike the 4x4 updater, which passes a size
                // and a drawable.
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

                // The list-mode button shows the icon resource that the queue's current play mode
                // reports.
                remoteViews.setImageViewResource(R.id.btnModeList, app
                        .getPlayQueue().getPlayMode().getIcon());

            } else {
                // No current song: only show the play button
                remoteViews.setImageViewResource(
                        R.id.btnPlay,
                        R.drawable.widget_play_selector);
            }

            // Any exception from the update is caught and dropped, so a failure on one id does not
            // stop the remaining widgets from being updated.
            try {
                appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
            } catch (Exception e) {

            }
        }
    }
}

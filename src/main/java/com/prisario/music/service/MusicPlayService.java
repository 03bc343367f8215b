/*
 * Runs action intents on the application's MusicPlayer and keeps the playback notification, the
 * lock-screen controls and the home-screen widgets in step with it. Callers use the static
 * helpers, which start the service with an explicit intent holding an action and extras;
 * onStartCommand switches on the action and calls the matching player or equalizer method.
 * onCreate adds the service to MyApplication's listeners and registers the RemoteControlClient, so
 * the player's callbacks refresh these views. onDestroy undoes both registrations and removes the
 * notification.
 */
package com.prisario.music.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.playback.Api18Notification;
import com.prisario.music.model.playback.CompactNotification;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.NotificationBase;
import com.prisario.music.model.playback.RemoteControlUpdater;
import com.prisario.music.util.ActionIntentFactory;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.Widget4x1Provider;
import com.prisario.music.widget.Widget4x1Updater;
import com.prisario.music.widget.Widget4x2Provider;
import com.prisario.music.widget.Widget4x2Updater;
import com.prisario.music.widget.Widget4x4Provider;
import com.prisario.music.widget.Widget4x4Updater;
import com.prisario.music.widget.WidgetEqualizerProvider;
import com.prisario.music.widget.WidgetEqualizerUpdater;
import com.prisario.music.widget.WidgetListProvider;
import com.prisario.music.widget.WidgetListUpdater;

/**
 * Runs the actions sent by the screens, widgets and notification on the application's MusicPlayer,
 * shows the playback notification and the lock-screen metadata, and refreshes the widgets when the
 * player changes.
 */
public class MusicPlayService extends Service implements PlayerListener {

	/**
	 * onStartCommand's switch matches these constants, while other actions such as
	 * music_action_next are matched there as string literals.
	 */
	public static final String ACTION_PLAY = "music_action_play";
	public static final String ACTION_ENQUEUE = "music_action_enqueue";
	public static final String ACTION_PLAY_AT = "music_action_play_at";
	public static final String ACTION_REMOVE = "music_action_remove";
	public static final String ACTION_MOVE = "music_action_move";
	public static final String ACTION_CLEAR = "music_action_clear";
	/**
	 * Shares the opraton_ prefix with the change_mode, change_favourite, change_widget_skin and
	 * update_music literals in onStartCommand.
	 */
	public static final String ACTION_DATA_CHANGED = "opraton_action_data_changed";
	// Sent by the equalizer widget's rows, "value" = index in ConfigManager.getAllPresets()
	public static final String ACTION_APPLY_PRESET = "equalizer_action_apply_preset";

	/**
	 * One id for the foreground and the plain notification, so each update replaces the shown one
	 * and cancel removes either.
	 */
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Chosen by API level in onCreate; builds every notification that updateNotification shows.
	 */
	private NotificationBase notification;
	/**
	 * Registered with the AudioManager from onCreate until onDestroy; the player callbacks push
	 * play state and song data into it.
	 */
	private RemoteControlClient remoteControlClient;

	/**
	 * Each helper goes through startService, which runs onCreate first when the service is not
	 * running, then onStartCommand with the intent.
	 */
	public static void sendAction(Context context, String action) {
		context.startService(ActionIntentFactory.createIntent(context, action));
	}

	public static void sendMusicAction(Context context, String action, Music music) {
		context.startService(ActionIntentFactory.createIntent(context, action).putExtra("music", music));
	}

	/**
	 * The int goes into the value extra, read back by the seek, change_widget_skin, PLAY_AT and
	 * APPLY_PRESET cases.
	 */
	public static void doActionWithValue(Context context, String action, int value) {
		context.startService(ActionIntentFactory.createIntentWithArg(context, action, value));
	}

	// Plays the set's songs from the given song, or from the first when it is null.
	public static void play(Context context, MusicSet set, Music music) {
		// Both extras are put even when music is null; onStartCommand hands them unchanged to
		// player.play.
		context.startService(ActionIntentFactory.createIntent(context, ACTION_PLAY).putExtra("set", set)
				.putExtra("music", music));
	}

	public static void enqueue(Context context, Music music) {
		sendMusicAction(context, ACTION_ENQUEUE, music);
	}

	/**
	 * Holds only a set extra; the ENQUEUE case tests for it to tell this form from the single-song
	 * one.
	 */
	public static void enqueue(Context context, MusicSet set) {
		context.startService(ActionIntentFactory.createIntent(context, ACTION_ENQUEUE).putExtra("set", set));
	}

	public static void playAt(Context context, int index) {
		doActionWithValue(context, ACTION_PLAY_AT, index);
	}

	public static void removeMusic(Context context, Music music) {
		sendMusicAction(context, ACTION_REMOVE, music);
	}

	public static void moveMusic(Context context, int from, int to) {
		context.startService(ActionIntentFactory.createIntent(context, ACTION_MOVE).putExtra("from", from)
				.putExtra("to", to));
	}

	// Tells the screens that the library or the playlists changed.
	public static void notifyDataChanged(Context context) {
		sendAction(context, ACTION_DATA_CHANGED);
	}

	// Runs the updaters of the four music widgets for the ids placed on the home screen.
	public static void updateWidgets(Context context) {
		// A widget kind with no placed instance gives an empty id array, which still goes to its
		// updater.
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		new Widget4x1Updater(context, manager, manager.getAppWidgetIds(
				new ComponentName(context, Widget4x1Provider.class))).run();
		new Widget4x2Updater(context, manager, manager.getAppWidgetIds(
				new ComponentName(context, Widget4x2Provider.class))).run();
		new Widget4x4Updater(context, manager, manager.getAppWidgetIds(
				new ComponentName(context, Widget4x4Provider.class))).run();
		new WidgetListUpdater(context, manager, manager.getAppWidgetIds(
				new ComponentName(context, WidgetListProvider.class))).run();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; every caller reaches the service through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Api18Notification from Android 4.3 (JELLY_BEAN_MR2) on, CompactNotification below it.
		notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? new Api18Notification(this) : new CompactNotification(this);
		// Media buttons sent to the lock-screen controls toggle play/pause.
		remoteControlClient = new RemoteControlClient(PendingIntent.getService(this, 0,
				ActionIntentFactory.createIntent(this, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
				| RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
		((AudioManager) getSystemService(AUDIO_SERVICE)).registerRemoteControlClient(remoteControlClient);
		// From here the player's callbacks reach this service; onDestroy removes it so a destroyed
		// service is no longer called.
		MyApplication.instance.listeners.add(this);
	}

	@Override
	public void onDestroy() {
		MyApplication.instance.listeners.remove(this);
		((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteControlClient(remoteControlClient);
		// true removes the notification posted by startForeground; the cancel after it covers the
		// one posted through NotificationManager while paused.
		stopForeground(true);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing action returns at once without touching the player.
		String action = intent == null ? null : intent.getAction();
		if (action == null) {
			// START_NOT_STICKY: when the process is killed the system does not restart the service
			// by itself.
			return START_NOT_STICKY;
		}
		// The service keeps no player of its own; every action runs on the one held by
		// MyApplication.
		MusicPlayer player = MyApplication.instance.getPlayer();
		switch (action) {
		case "music_action_previous":
			player.previous();
			break;
		case "music_action_play_pause":
			player.playPause();
			break;
		case "music_action_next":
			player.next();
			break;
		case "music_action_stop":
			player.stop();
			// Removes the notification as onDestroy does, then stopSelf ends the service, which
			// runs onDestroy and unregisters it.
			stopForeground(true);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
			stopSelf();
			break;
		case "music_action_seek":
			// Position from the value extra, 0 when absent.
			player.seek(intent.getIntExtra("value", 0));
			break;
		case "opraton_action_change_mode":
			player.changePlayMode();
			break;
		case "opraton_action_change_favourite":
			// The widgets send no song: the current one is meant.
			player.toggleFavourite((Music) intent.getSerializableExtra("music"));
			break;
		case "opraton_action_change_widget_skin":
			// value 0 picks the 4x1 widget, any other value the 4x2 one.
			changeWidgetSkin(intent.getIntExtra("value", 0));
			break;
		case "opraton_action_update_music":
			player.notifyMusicChanged();
			break;
		case ACTION_PLAY:
			// Missing extras arrive as null; a null music starts from the set's first song, as
			// play's helper describes.
			player.play((MusicSet) intent.getSerializableExtra("set"), (Music) intent.getSerializableExtra("music"));
			break;
		case ACTION_ENQUEUE:
			// When both extras are present, the set is enqueued and the music is ignored.
			if (intent.hasExtra("set")) {
				player.enqueue((MusicSet) intent.getSerializableExtra("set"));
			} else {
				player.enqueue((Music) intent.getSerializableExtra("music"));
			}
			break;
		case ACTION_PLAY_AT:
			player.playAt(intent.getIntExtra("value", 0));
			break;
		case ACTION_REMOVE:
			player.remove((Music) intent.getSerializableExtra("music"));
			break;
		case ACTION_MOVE:
			player.move(intent.getIntExtra("from", 0), intent.getIntExtra("to", 0));
			break;
		case ACTION_CLEAR:
			player.clear();
			break;
		case ACTION_DATA_CHANGED:
			player.notifyDataChanged();
			break;
		case ACTION_APPLY_PRESET:
			// The value extra is an index into getAllPresets, 0 when absent, as set per row by
			// WidgetEqualizerService.
			EqualizerController.getInstance().applyPreset(
					ConfigManager.getInstance().getAllPresets().get(intent.getIntExtra("value", 0)));
			// updateWidgets does not cover the equalizer widget, so it is redrawn here to show the
			// applied preset.
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			new WidgetEqualizerUpdater(this, manager, manager.getAppWidgetIds(
					new ComponentName(this, WidgetEqualizerProvider.class))).run();
			break;
		}
		return START_NOT_STICKY;
	}

	// Cycles the skin of the 4x1 (0) or 4x2 (1) widget: 0, 1, 2, then 0 again.
	private void changeWidgetSkin(int widget) {
		AppSettings settings = AppSettings.getInstance();
		if (widget == 0) {
			settings.setWidget4x1Skin((settings.getWidget4x1Skin() + 1) % 3);
			// The 4x1 updater's static backgroundStyle is set to -1 before updateWidgets runs that
			// updater.
			Widget4x1Updater.backgroundStyle = -1;
		} else {
			settings.setWidget4x2Skin((settings.getWidget4x2Skin() + 1) % 3);
			Widget4x2Updater.backgroundStyle = -1;
		}
		// All four music widgets are redrawn, not only the one whose skin changed.
		updateWidgets(this);
	}

	// Shows the notification: in the foreground while playing, as a plain one while paused, and
	// none without a song.
	private void updateNotification() {
		Music music = MyApplication.instance.getCurrentMusic();
		if (music == null) {
			// Without a song the service leaves the foreground and its notification is removed.
			stopForeground(true);
			return;
		}
		boolean playing = MyApplication.instance.getPlayer().isPlaying();
		if (playing) {
			// Calling startForeground again with the same id replaces the shown notification and
			// keeps the service in the foreground while playing.
			startForeground(NOTIFICATION_ID, notification.createNotification(music, true));
		} else {
			// false keeps the notification up on leaving the foreground; notify then replaces it
			// with the paused form.
			stopForeground(false);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
					notification.createNotification(music, false));
		}
	}

	@Override
	public void onMusicChanged(Music music) {
		// Sends the new song's data to the lock-screen controls before the notification and
		// widgets are rebuilt.
		new RemoteControlUpdater(remoteControlClient, music).run();
		updateNotification();
		updateWidgets(this);
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		// Any state other than playing is shown as paused.
		remoteControlClient.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING
				: RemoteControlClient.PLAYSTATE_PAUSED);
		updateNotification();
		updateWidgets(this);
	}

	@Override
	public void onPlayModeChanged() {
		// Only the widgets are redrawn for a play-mode change.
		updateWidgets(this);
	}

	@Override
	public void onQueueChanged() {
		// The notification is rebuilt from the current song and play state, then the widgets are
		// redrawn.
		updateNotification();
		updateWidgets(this);
	}
}

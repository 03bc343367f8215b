package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.util.ActionIntentFactory;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Builds the playback notification; its buttons send MusicPlayService actions and a tap opens the
 * play screen.
 */
public abstract class NotificationBase {

	// The channel the notification is posted in on API 26 and up
	public static final String CHANNEL_ID = "music_play";

	protected Context context;

	public NotificationBase(Context context) {
		this.context = context;
		// Channels exist only from API 26; creating an existing channel again only updates its
		// name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Low importance: shown without sound.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.notify_channel_name), NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.createNotificationChannel(channel);
		}
	}

	// The action tells the PendingIntents apart.
	public PendingIntent getActionIntent(String action) {
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
		return PendingIntent.getService(context, 0,
				ActionIntentFactory.createIntent(context, action), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public PendingIntent getContentIntent() {
		// One content intent only; a tap opens the play screen.
		return PendingIntent.getActivity(context, 0, new Intent(context, MusicPlayActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public abstract Notification createNotification(Music music, boolean isPlaying);
}

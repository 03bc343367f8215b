/*
 * Builds the player's ongoing notification from two custom RemoteViews layouts: a small one wired
 * to play/pause, next and exit, and a large one that also wires previous. Both share the four
 * action PendingIntents from NotificationBase. Both show artwork fetched by
 * AlbumArtLoader.getArtwork, the large layout at 1.8 times the default size. The builder sets the
 * content intent, icon, ticker and ongoing state, plus visibility and channel where the API level
 * allows; the custom views are attached to the built Notification afterwards.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;

import samsung.music.samsungplayer.musicsamsung.R;

@SuppressWarnings("deprecation")
public final class Api18Notification extends NotificationBase {

	public Api18Notification(Context context) {
		super(context);
	}

	@Override
	public final Notification createNotification(Music music, boolean isPlaying) {

		String title = music.getTitle();
		String message = music.getArtist();

		// Each intent is created once and reused by both layouts.
		PendingIntent piPrevious = getActionIntent("music_action_previous");
		PendingIntent piPlayPause = getActionIntent("music_action_play_pause");
		PendingIntent piNext = getActionIntent("music_action_next");
		PendingIntent piExit = getActionIntent("music_action_stop");

		// The small layout gets no click intent for the previous button.
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notify_layout_v18_samll);
		contentView.setOnClickPendingIntent(R.id.notify_play_pause, piPlayPause);
		contentView.setOnClickPendingIntent(R.id.notify_next, piNext);
		contentView.setOnClickPendingIntent(R.id.notify_exit, piExit);
		// Artwork is loaded here before the notification is built, with ic_control_album as the
		// placeholder.
		contentView.setImageViewBitmap(R.id.notify_image,
				AlbumArtLoader.getArtwork(music, AlbumArtLoader.defaultSize,
						AlbumArtLoader.defaultSize, R.drawable.ic_control_album));
		contentView.setImageViewResource(R.id.notify_play_pause,
				isPlaying ? R.drawable.notify_pause_selector
						: R.drawable.notify_play_selector);
		contentView.setTextViewText(R.id.notify_text, title);
		contentView.setTextViewText(R.id.notify_msg, message);

		// -=== Big content
		RemoteViews bigContentView = new RemoteViews(context.getPackageName(),
				R.layout.notify_layout_v18_large);
		bigContentView.setOnClickPendingIntent(R.id.notify_previous, piPrevious);
		bigContentView
				.setOnClickPendingIntent(R.id.notify_play_pause, piPlayPause);
		bigContentView.setOnClickPendingIntent(R.id.notify_next, piNext);
		bigContentView.setOnClickPendingIntent(R.id.notify_exit, piExit);
		// With the default size of 200, (int)(200 * 1.8f) gives a 360x360 request.
		bigContentView.setImageViewBitmap(R.id.notify_image,
				AlbumArtLoader.getArtwork(music,
						(int) (AlbumArtLoader.defaultSize * 1.8f),
						(int) (AlbumArtLoader.defaultSize * 1.8f), R.drawable.ic_control_album));
		bigContentView
				.setImageViewResource(
						R.id.notify_play_pause,
						isPlaying ? R.drawable.notify_pause_selector
								: R.drawable.notify_play_selector);
		// The large layout puts title and artist into one text view joined by "-", for example
		// "Song-Artist".
		bigContentView.setTextViewText(R.id.notify_text, title + "-" + message);
		Notification.Builder mBuilder = new Notification.Builder(context);

		mBuilder.setContentIntent(getContentIntent());
		mBuilder.setSmallIcon(R.drawable.notify_icon);
		mBuilder.setOngoing(true);
		mBuilder.setTicker(title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
		}
		// From API 26 a notification is shown only in a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mBuilder.setChannelId(CHANNEL_ID);
		}
		Notification notification = mBuilder.build();
		// Assigned after build, so these views replace any that the builder produced.
		notification.contentView = contentView;
		notification.bigContentView = bigContentView;
		// Plain assignment replaces every flag the builder set, leaving only FLAG_ONGOING_EVENT.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		return notification;
	}

}

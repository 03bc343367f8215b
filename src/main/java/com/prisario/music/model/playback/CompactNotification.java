/*
 * Builds the ongoing notification with NotificationCompat.Builder on CHANNEL_ID, using one custom
 * layout wired to previous, play/pause, next and exit. The artwork is the thumbnail from
 * AlbumArtLoader, the title and artist fill two text views, and the play/pause icon follows
 * isPlaying.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;

import samsung.music.samsungplayer.musicsamsung.R;

public final class CompactNotification extends NotificationBase {

	public CompactNotification(Context context) {
		super(context);
	}

	@Override
	public final Notification createNotification(Music music, boolean isPlaying) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		String title = music.getTitle();
		String message = music.getArtist();
		// getThumbnail requests a defaultSize square with the th_music placeholder and returns the
		// Bitmap directly.
		Bitmap defaultBitmap = AlbumArtLoader.getThumbnail(music);
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.notify_layout);
		views.setOnClickPendingIntent(R.id.notify_previous,
				getActionIntent("music_action_previous"));
		views.setOnClickPendingIntent(R.id.notify_play_pause,
				getActionIntent("music_action_play_pause"));
		views.setOnClickPendingIntent(R.id.notify_next,
				getActionIntent("music_action_next"));
		views.setOnClickPendingIntent(R.id.notify_exit,
				getActionIntent("music_action_stop"));
		views.setImageViewBitmap(R.id.notify_image, defaultBitmap);
		// Shows the pause icon while playing and the play icon while paused.
		views.setImageViewResource(R.id.notify_play_pause,
				isPlaying ? R.drawable.notify_pause_selector
						: R.drawable.notify_play_selector);
		views.setTextViewText(R.id.notify_text, title);
		views.setTextViewText(R.id.notify_msg, message);
		// The views set above form the notification content.
		builder.setContent(views).setContentIntent(getContentIntent()).setWhen(System.currentTimeMillis())
				.setTicker(title).setSmallIcon(R.drawable.notify_icon).setOngoing(true)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		Notification n = builder.build();
		// Plain assignment replaces the flags from build(), leaving only FLAG_ONGOING_EVENT.
		n.flags = Notification.FLAG_ONGOING_EVENT;
		return n;
	}

}

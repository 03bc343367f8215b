/*
 * Coordinates play, pause and stop with audio focus and a PlaybackListener. It posts messages to a
 * PlaybackHandler on the main looper, and its static setVolume reports a clamped volume to the
 * listener. When fading is enabled in AppSettings, play and pause first remove queued messages 0
 * and 1 and then post a new message. Every listener call checks for null, so the controller works
 * before setListener is called.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.AppSettings;
import com.lb.library.ToastUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public final class PlaybackController {
	PlaybackListener listener;

	Handler handler = new PlaybackHandler(this, Looper.getMainLooper());

	// Passes the volume, clamped to [0, 1], on to the listener
	static void setVolume(PlaybackController controller, float volume) {
		if (controller.listener != null) {
			float clamped = Math.min(Math.max(volume, 0.0F), 1.0F);
			controller.listener.onVolumeChanged(clamped);
		}
	}

	/**
	 * Removing both kinds means a play or pause message still queued from an earlier call cannot
	 * be handled after the newer request.
	 */
	private void clearPendingMessages() {
		this.handler.removeMessages(0);
		this.handler.removeMessages(1);
	}

	public final void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public final boolean play() {
		// If focus is refused, the user sees a toast, false is returned, and neither the handler
		// nor the listener is touched.
		if (!AudioFocusManager.getInstance().requestFocus()) {
			ToastUtil.show(MyApplication.instance, R.string.audio_focus_failed);
			return false;
		}
		if (AppSettings.getInstance().isFadeEnabled()) {
			clearPendingMessages();
			this.handler.obtainMessage(0, 0, 0).sendToTarget();
			if(listener!=null) listener.onPlayStarted();
			return true;
		}
		if(listener!=null) listener.onPlayStarted();
		return true;
	}

	public final void pause() {
		AudioFocusManager.getInstance().abandonFocus();
		if (AppSettings.getInstance().isFadeEnabled()) {
			clearPendingMessages();
			// In the fade branch, pause posts message 1 with arg1 20 and does not call
			// onPlayStopped itself.
			this.handler.obtainMessage(1, 20, 0).sendToTarget();
			return;
		}
		if(listener!=null) listener.onPlayStopped();
	}

	public final void stop() {
		// Unlike pause, stop leaves any queued handler messages in place and always reports
		// onPlayStopped straight away.
		AudioFocusManager.getInstance().abandonFocus();
		if(listener!=null) listener.onPlayStopped();
	}

	
}

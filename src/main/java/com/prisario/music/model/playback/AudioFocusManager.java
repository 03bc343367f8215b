package com.prisario.music.model.playback;

import android.content.Context;
import android.media.AudioManager;

import com.prisario.music.activity.base.MyApplication;

/**
 * Requests and abandons the music stream's audio focus; losing it for good pauses the player.
 */
public final class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

	private static AudioFocusManager instance;

	// Read on each use, because the application instance can change (each test has its own)
	private static AudioManager audioManager() {
		return (AudioManager) MyApplication.instance.getSystemService(Context.AUDIO_SERVICE);
	}

	public static AudioFocusManager getInstance() {
		if (instance == null) {
			instance = new AudioFocusManager();
		}
		return instance;
	}

	public boolean requestFocus() {
		// True only when focus is granted at once.
		return audioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public void abandonFocus() {
		// Must be the same listener that was passed to requestAudioFocus.
		audioManager().abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Only a permanent loss pauses; transient loss and ducking leave playback as it is.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS && MyApplication.instance.getPlayer().isPlaying()) {
			MyApplication.instance.getPlayer().pause();
		}
	}
}

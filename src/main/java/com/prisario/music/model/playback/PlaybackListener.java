package com.prisario.music.model.playback;

/**
 * What PlaybackController asks of the player: volume steps of a fade, and starting/stopping the
 * sound.
 */
public interface PlaybackListener {

	void onVolumeChanged(float volume);

	void onPlayStarted();

	/**
	 * PlaybackHandler calls this once a fade-out has reached volume 0.
	 */
	void onPlayStopped();
}

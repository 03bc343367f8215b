package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Player events; MusicPlayer tells every listener in MyApplication.listeners. All methods are
 * optional.
 */
public interface PlayerListener {

	// The current song changed, or its data (favourite state) did; never called with null.
	default void onMusicChanged(Music music) {
	}

	// Progress tick, about every 500 ms while playing, and after a seek.
	default void onPositionChanged(int position) {
	}

	/**
	 * The new state: true once playback runs, false when it pauses or stops.
	 */
	default void onPlayStateChanged(boolean playing) {
	}

	/**
	 * No value is passed, so a listener reads the current play mode itself.
	 */
	default void onPlayModeChanged() {
	}

	// The queue's songs or their order changed.
	default void onQueueChanged() {
	}

	// Library or playlist data changed (MusicPlayService.notifyDataChanged).
	default void onPlayListChanged() {
	}

	// The current song could not be opened.
	default void onPlaybackError() {
	}

	// The current song's media (lyrics, artwork) should be read again.
	default void onMediaChanged() {
	}

	// Playback was stopped by the stop action; the service goes away.
	default void onServiceStopped() {
	}

	// Never sent by the player: activities, services and fragments that listen inherit their own
	// onDestroy() (an activity must make it public to implement this interface).
	default void onDestroy() {
	}

	default void onHide() {
	}
}

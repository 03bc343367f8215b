package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * Remove button of a queue row: takes its song out of the play queue.
 */
final class QueueRemoveListener implements View.OnClickListener {
	private final QueueAdapter adapter;
	/**
	 * The song this row showed when the listener was made.
	 */
	private final Music music;

	QueueRemoveListener(QueueAdapter adapter, Music music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		// Removal goes through the service; this listener does not change the list itself.
		MusicPlayService.removeMusic(adapter.dialog.activity, music);
	}
}

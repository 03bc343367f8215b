package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs PlaybackController's fades in 20 steps of 50 ms. Message 0 fades in: arg1 counts up from 0
 * to 20. Message 1 fades out: arg1 counts down from 20 to 0, then the sound is stopped.
 */
final class PlaybackHandler extends Handler {

	/**
	 * Twenty steps of 50 ms make a full fade last about one second.
	 */
	private static final int STEPS = 20;
	private static final int STEP_DELAY = 50;

	private final PlaybackController controller;

	PlaybackHandler(PlaybackController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// Volume is arg1 / 20, so it runs from 0 to 1 in steps of 0.05; arg1 10 gives 0.5.
		PlaybackController.setVolume(controller, msg.arg1 / (float) STEPS);
		if (msg.what == 0) {
			if (msg.arg1 < STEPS) {
				// Each step posts the next one on this handler's looper, 50 ms later.
				sendMessageDelayed(obtainMessage(0, msg.arg1 + 1, 0), STEP_DELAY);
			}
		} else if (msg.what == 1) {
			if (msg.arg1 > 0) {
				sendMessageDelayed(obtainMessage(1, msg.arg1 - 1, 0), STEP_DELAY);
			} else if (controller.listener != null) {
				controller.listener.onPlayStopped();
			}
		}
	}
}

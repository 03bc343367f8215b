package com.prisario.music.model.lrc;

/**
 * Posted by DeskLrcController: hides the panel's control bars after the idle time.
 */
final class HideControlsTask implements Runnable {
	private final DeskLrcController controller;

	HideControlsTask(DeskLrcController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Always passes false; this task never shows the controls.
		controller.setControlsVisible(false);
	}
}

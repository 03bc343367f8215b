package com.prisario.music.model.lrc;

/**
 * What the desktop lyric panel asks of its owner (DeskLrcService).
 */
public interface DeskLrcCallback {
	/** The panel asks to be hidden; the owner turns desktop lyrics off. */
	void onDismissTip();

	/** The panel was dragged vertically by offsetY pixels. */
	void onMove(int offsetY);

	/** The close button was pressed. */
	void onCloseRequested();
}

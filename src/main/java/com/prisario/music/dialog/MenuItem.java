package com.prisario.music.dialog;

/**
 * One cell of the song and set menus: a title string and an icon drawable.
 */
final class MenuItem {
	/**
	 * Both are resource ids, a string and a drawable, not text or images.
	 */
	final int titleRes;
	final int iconRes;

	MenuItem(int titleRes, int iconRes) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}
}

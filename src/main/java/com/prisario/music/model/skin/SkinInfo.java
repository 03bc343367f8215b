package com.prisario.music.model.skin;

/**
 * One image skin: type 0 is an image in the assets, type 1 an image file the user picked.
 */
public final class SkinInfo {
	public int type;
	public String path;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SkinInfo)) {
			return false;
		}
		SkinInfo skin = (SkinInfo) o;
		// Paths compare by value and may both be null. SkinManager's list contains and remove rely
		// on this, and hashCode must agree.
		return skin.type == type && (path == null ? skin.path == null : path.equals(skin.path));
	}

	@Override
	public int hashCode() {
		return type * 31 + (path == null ? 0 : path.hashCode());
	}
}

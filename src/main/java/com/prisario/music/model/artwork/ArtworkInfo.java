package com.prisario.music.model.artwork;

import java.io.Serializable;

/**
 * What a custom artwork belongs to: kind 0 is a song (id = music id, name ""), kind 1 a set (id =
 * set id, name = set name). album and artist describe it to the user.
 */
public final class ArtworkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 0 for a song, 1 for a set; stored as s_kind in album_picture.
	 */
	public final int kind;
	public final int id;
	public final String name;
	/**
	 * For display only; not part of the stored key.
	 */
	public String album;
	public String artist;

	public ArtworkInfo(int kind, int id, String name) {
		this.kind = kind;
		this.id = id;
		this.name = name;
	}
}

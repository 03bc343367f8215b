package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A group of songs. The id is the kind of set: -1 all songs, -2 recently played, -3 recently added,
 * -4 artist, -5 album, -6 folder (the name is the folder path), -8 genre, 1 favourites, >1 a user
 * playlist.
 */
public final class MusicSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int id;
	private String name;
	/**
	 * Filled when the set is queried; the two-argument constructor leaves it 0.
	 */
	private int musicCount;
	/**
	 * For albums, the album artist; the other set queries leave it null.
	 */
	private String des;
	/**
	 * The album whose artwork stands for the set; 0 when none is known.
	 */
	private int albumId;
	private String artworkPath;

	public MusicSet(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public MusicSet(int id, String name, int musicCount, String des) {
		this(id, name);
		this.musicCount = musicCount;
		this.des = des;
	}

	/**
	 * Id 0 and an empty name: a set that is none of the kinds listed above.
	 */
	public static MusicSet createEmpty() {
		return new MusicSet(0, "");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return des;
	}

	public int getMusicCount() {
		return musicCount;
	}

	/** The folder path of a folder set (-6), which is its name. */
	public String getPath() {
		return name;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	/** The custom artwork chosen for the set, or null. */
	public String getArtworkPath() {
		return artworkPath;
	}

	public void setArtworkPath(String artworkPath) {
		this.artworkPath = artworkPath;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet)) {
			return false;
		}
		MusicSet set = (MusicSet) o;
		// Id and name both count, so two albums with the same name are equal even when their album
		// ids differ.
		return set.id == id && (name == null ? set.name == null : name.equals(set.name));
	}

	@Override
	public int hashCode() {
		return id * 31 + (name == null ? 0 : name.hashCode());
	}
}

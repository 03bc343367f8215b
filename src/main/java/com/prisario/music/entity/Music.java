package com.prisario.music.entity;

import java.io.Serializable;

/**
 * One song of the device's media library. Id 0 means the song has no library id.
 */
public final class Music implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Library id. It alone decides equality and the hash, so all songs with id 0 are equal.
	 */
	private final int id;
	private final String title;
	private final String artist;
	private final String album;
	private final int albumId;
	/**
	 * Milliseconds, as the media library gives it.
	 */
	private final int duration;
	private final String path;
	/**
	 * From album_picture: the song's own artwork, otherwise its album's artwork matched by album
	 * name.
	 */
	private final String artworkPath;

	public Music(int id, String title, String artist, String album, int albumId, int duration, String path,
			String artworkPath) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.albumId = albumId;
		this.duration = duration;
		this.path = path;
		this.artworkPath = artworkPath;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public int getAlbumId() {
		return albumId;
	}

	public int getDuration() {
		return duration;
	}

	public String getPath() {
		return path;
	}

	/** The custom artwork chosen for the song (or its album), or null. */
	public String getArtworkPath() {
		return artworkPath;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}

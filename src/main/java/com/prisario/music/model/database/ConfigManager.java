/*
 * Single access point to song and set data. Songs come from MediaStore audio queries, while
 * playlists, recently played, custom artwork and equalizer presets live in the app's SQLite
 * tables. Playlist and recently-played membership is stored as song ids in playlist_music, and
 * each read joins them back to live library songs, so songs gone from the library drop out. Set
 * lists are built per type, sorted by AppSettings and given custom artwork from album_picture.
 * Multi-row writes run in one transaction.
 */
package com.prisario.music.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.lb.library.DateUtil;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * The app's data: the device's songs from the media library (MediaStore.Audio, through the
 * ContentResolver) and the app's own database (playlists, favourites = playlist 1, recently
 * played, custom artwork, equalizer presets).
 * Set ids: -1 all songs, -2 recently played, -3 recently added, -4 artist, -5 album, -6 folder,
 * -8 genre, 1 favourites, >1 user playlists.
 */
public final class ConfigManager {
	/**
	 * Caps both "recently added" (-3) and the stored "recently played" (-2) rows.
	 */
	private static final int RECENT_MAX = 100;
	/**
	 * Column order here fixes the cursor indexes read in querySongs: 0 id, 1 title, 2 artist, 3
	 * album, 4 album id, 5 duration, 6 path.
	 */
	private static final String[] SONG_COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };

	private static ConfigManager instance;

	private final Context context;
	private final ContentResolver resolver;
	private final MusicDatabaseHelper helper;

	private ConfigManager(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
		this.helper = new MusicDatabaseHelper(context);
	}

	public static synchronized ConfigManager getInstance() {
		// A new application (a new run of the app) gets its own database connection.
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new ConfigManager(MyApplication.instance);
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	public void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	// ---- songs

	/** Songs of the media library matching the selection, with their custom artwork. */
	private ArrayList<Music> querySongs(String selection, String[] args, String order) {
		// Two artwork maps are built first so each song needs no extra query. Song rows (s_kind 0)
		// are keyed by song id; album set rows (s_id -5) are keyed by album name.
		Map<Integer, String> songArt = new HashMap<Integer, String>();
		Map<String, String> albumArt = new HashMap<String, String>();
		Cursor cursor = getDatabase().rawQuery("SELECT s_kind, s_id, s_name, path FROM album_picture WHERE s_kind = 0 OR s_id = ?",
				new String[] { "-5" });
		while (cursor.moveToNext()) {
			if (cursor.getInt(0) == 0) {
				songArt.put(cursor.getInt(1), cursor.getString(3));
			} else {
				albumArt.put(cursor.getString(2), cursor.getString(3));
			}
		}
		close(cursor);
		ArrayList<Music> list = new ArrayList<Music>();
		// The caller's selection is wrapped in parentheses so an OR inside it cannot bypass the
		// IS_MUSIC filter.
		String where = MediaStore.Audio.Media.IS_MUSIC + " != 0" + (selection == null ? "" : " AND (" + selection + ")");
		cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS, where, args, order);
		// The resolver can return null; callers then get an empty list.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			// A song's own artwork wins over its album's. For example, with song 7 mapped and
			// album "Blue" mapped, song 7 uses its own image and the other songs of "Blue" use the
			// album image.
			String art = songArt.containsKey(id) ? songArt.get(id) : albumArt.get(cursor.getString(3));
			list.add(new Music(id, cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4),
					cursor.getInt(5), cursor.getString(6), art));
		}
		close(cursor);
		return list;
	}

	private ArrayList<Music> allSongs() {
		return querySongs(null, null, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
	}

	/**
	 * With repeated ids, the last song seen wins; the map is used for lookups by id only.
	 */
	private static Map<Integer, Music> byId(List<Music> songs) {
		Map<Integer, Music> map = new HashMap<Integer, Music>();
		for (Music music : songs) {
			map.put(music.getId(), music);
		}
		return map;
	}

	/** The songs of the app's list (a playlist, or -2 recently played) that are still in the library. */
	private ArrayList<Music> listSongs(int listId, Map<Integer, Music> songs) {
		ArrayList<Music> list = new ArrayList<Music>();
		// Recently played (-2) stores the play time in sort, so descending order puts the latest
		// play first. Playlists use their saved sort order, with insertion id breaking ties.
		Cursor cursor = getDatabase().rawQuery("SELECT m_id FROM playlist_music WHERE p_id = ? ORDER BY "
				+ (listId == -2 ? "sort DESC, _id DESC" : "sort, _id"), new String[] { String.valueOf(listId) });
		while (cursor.moveToNext()) {
			// Ids with no matching library song are skipped rather than returned as null.
			Music music = songs.get(cursor.getInt(0));
			if (music != null) {
				list.add(music);
			}
		}
		close(cursor);
		return list;
	}

	private ArrayList<Music> genreSongs(String genre) {
		ArrayList<Music> list = new ArrayList<Music>();
		List<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Genres._ID }, MediaStore.Audio.Genres.NAME + " = ?", new String[] { genre }, null);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			// Every genre row with this name contributes its members, so duplicate genre names
			// merge into one list.
			ids.addAll(genreMembers(cursor.getLong(0)));
		}
		close(cursor);
		// Result order follows allSongs (title order), not genre membership order.
		for (Music music : allSongs()) {
			if (ids.contains(music.getId())) {
				list.add(music);
			}
		}
		return list;
	}

	private List<Integer> genreMembers(long genreId) {
		List<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
				new String[] { MediaStore.Audio.Genres.Members.AUDIO_ID }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
			close(cursor);
		}
		return ids;
	}

	/** The songs of any set. */
	public ArrayList<Music> getMusicList(MusicSet set) {
		switch (set.getId()) {
		case -1:
			return allSongs();
		case -2:
			return listSongs(-2, byId(allSongs()));
		case -3:
			// Newest first. With 250 songs, the first 100 are copied into a new list, because
			// subList is only a view of added.
			ArrayList<Music> added = querySongs(null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
			return added.size() > RECENT_MAX ? new ArrayList<Music>(added.subList(0, RECENT_MAX)) : added;
		case -4:
			return querySongs(MediaStore.Audio.Media.ARTIST + " = ?", new String[] { set.getName() },
					MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
		case -5:
			// An album id is more precise than the name, since different albums can share a name.
			// Name matching is only used when no id was set.
			if (set.getAlbumId() > 0) {
				return querySongs(MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[] { String.valueOf(set.getAlbumId()) },
						MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
			}
			return querySongs(MediaStore.Audio.Media.ALBUM + " = ?", new String[] { set.getName() },
					MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
		case -6:
			ArrayList<Music> list = new ArrayList<Music>();
			for (Music music : allSongs()) {
				// Exact parent match: songs in subfolders of the path do not belong to this folder
				// set.
				if (set.getPath().equals(new File(music.getPath()).getParent())) {
					list.add(music);
				}
			}
			return list;
		case -8:
			return genreSongs(set.getName());
		default:
			// Any other id, including 1 (favourites), is read as an app list from playlist_music.
			return listSongs(set.getId(), byId(allSongs()));
		}
	}

	/** The number of songs (-1, -2, -3, playlists) or of sets (-4, -5, -6, -8). */
	public int getCount(int setId) {
		switch (setId) {
		case -4:
		case -5:
		case -6:
		case -8:
			return getMusicSets(setId).size();
		default:
			// For example, getCount(-3) is at most RECENT_MAX, while getCount(-5) is the number of
			// albums, not songs.
			return getMusicList(new MusicSet(setId, "")).size();
		}
	}

	// ---- sets

	/** The artists (-4), albums (-5), folders (-6) or genres (-8), sorted as AppSettings says. */
	public List<MusicSet> getMusicSets(int type) {
		List<MusicSet> sets;
		if (type == -4) {
			sets = queryArtists();
		} else if (type == -5) {
			sets = queryAlbums(null, null);
		} else if (type == -6) {
			sets = queryFolders();
		} else if (type == -8) {
			sets = queryGenres();
		} else {
			// Any type outside the four group types returns all playlists, favourites included, in
			// saved order instead of AppSettings order.
			return getPlaylists(true);
		}
		sort(sets, AppSettings.getInstance().getSortType(type));
		setArtwork(sets);
		return sets;
	}

	public List<MusicSet> getAlbumsByArtist(String artist) {
		List<MusicSet> sets = queryAlbums(MediaStore.Audio.Albums.ARTIST + " = ?", new String[] { artist });
		sort(sets, AppSettings.getInstance().getSortType(-5));
		setArtwork(sets);
		return sets;
	}

	private static void sort(List<MusicSet> sets, int sortType) {
		if (sortType == 1) {
			Collections.sort(sets, new Comparator<MusicSet>() {
				@Override
				public int compare(MusicSet a, MusicSet b) {
					// Sort type 1 puts the largest song count first; any other value sorts by
					// name.
					return b.getMusicCount() - a.getMusicCount();
				}
			});
		} else {
			Collections.sort(sets, new Comparator<MusicSet>() {
				@Override
				public int compare(MusicSet a, MusicSet b) {
					// String.valueOf turns a null name into the text "null", so null names sort
					// without failing.
					return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
				}
			});
		}
	}

	private List<MusicSet> queryAlbums(String selection, String[] args) {
		List<MusicSet> sets = new ArrayList<MusicSet>();
		Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS },
				selection, args, null);
		if (cursor == null) {
			return sets;
		}
		while (cursor.moveToNext()) {
			// des holds the album's artist, which queryArtists uses to find an album id per
			// artist.
			MusicSet set = new MusicSet(-5, cursor.getString(1), cursor.getInt(3), cursor.getString(2));
			set.setAlbumId(cursor.getInt(0));
			sets.add(set);
		}
		close(cursor);
		return sets;
	}

	private List<MusicSet> queryArtists() {
		Map<String, Integer> artistAlbum = new HashMap<String, Integer>();
		for (MusicSet album : queryAlbums(null, null)) {
			// An artist with several albums keeps the album id of the last album the cursor
			// returned.
			artistAlbum.put(album.getDes(), album.getAlbumId());
		}
		List<MusicSet> sets = new ArrayList<MusicSet>();
		Cursor cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS }, null, null, null);
		if (cursor == null) {
			return sets;
		}
		while (cursor.moveToNext()) {
			MusicSet set = new MusicSet(-4, cursor.getString(0), cursor.getInt(1), null);
			Integer albumId = artistAlbum.get(set.getName());
			// Artists with no matching album row get album id 0.
			set.setAlbumId(albumId == null ? 0 : albumId);
			sets.add(set);
		}
		close(cursor);
		return sets;
	}

	private List<MusicSet> queryFolders() {
		// Insertion order keeps folders in the title order of their first song, and that first
		// song supplies the folder's album id.
		Map<String, MusicSet> folders = new LinkedHashMap<String, MusicSet>();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Music music : allSongs()) {
			String folder = new File(music.getPath()).getParent();
			if (!folders.containsKey(folder)) {
				MusicSet set = new MusicSet(-6, folder);
				set.setAlbumId(music.getAlbumId());
				folders.put(folder, set);
				counts.put(folder, 0);
			}
			counts.put(folder, counts.get(folder) + 1);
		}
		List<MusicSet> sets = new ArrayList<MusicSet>();
		for (MusicSet folder : folders.values()) {
			// New sets are built here because MusicSet takes a count only in its constructor. For
			// example, three songs under one folder give a set with count 3.
			MusicSet set = new MusicSet(-6, folder.getName(), counts.get(folder.getName()), null);
			set.setAlbumId(folder.getAlbumId());
			sets.add(set);
		}
		return sets;
	}

	private List<MusicSet> queryGenres() {
		Map<Integer, Music> songs = byId(allSongs());
		Map<String, List<Integer>> genres = new LinkedHashMap<String, List<Integer>>();
		Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				if (!genres.containsKey(name)) {
					genres.put(name, new ArrayList<Integer>());
				}
				for (Integer id : genreMembers(cursor.getLong(0))) {
					// Members are kept only if they are library music songs, and each id once per
					// genre name.
					if (songs.containsKey(id) && !genres.get(name).contains(id)) {
						genres.get(name).add(id);
					}
				}
			}
			close(cursor);
		}
		List<MusicSet> sets = new ArrayList<MusicSet>();
		for (Map.Entry<String, List<Integer>> genre : genres.entrySet()) {
			// Genres with no library songs are dropped. songs.get below cannot be null, because
			// only ids present in songs were added.
			if (!genre.getValue().isEmpty()) {
				MusicSet set = new MusicSet(-8, genre.getKey(), genre.getValue().size(), null);
				set.setAlbumId(songs.get(genre.getValue().get(0)).getAlbumId());
				sets.add(set);
			}
		}
		return sets;
	}

	// ---- playlists

	/** The playlists in their saved order, the favourites (1) among them when asked for. */
	public List<MusicSet> getPlaylists(boolean withFavourite) {
		Map<Integer, Music> songs = byId(allSongs());
		List<MusicSet> sets = new ArrayList<MusicSet>();
		// Ids start at 1 for favourites and at 2 for user playlists, so the flag decides whether
		// favourites are included.
		Cursor cursor = getDatabase().rawQuery("SELECT _id, name FROM playlist WHERE _id >= ? ORDER BY sort, _id",
				new String[] { withFavourite ? "1" : "2" });
		while (cursor.moveToNext()) {
			List<Music> list = listSongs(cursor.getInt(0), songs);
			// The count covers only songs still in the library, and the first such song supplies
			// the album id used for artwork.
			MusicSet set = new MusicSet(cursor.getInt(0), cursor.getString(1), list.size(), null);
			if (!list.isEmpty()) {
				set.setAlbumId(list.get(0).getAlbumId());
			}
			sets.add(set);
		}
		close(cursor);
		setArtwork(sets);
		return sets;
	}

	public boolean isPlaylistExist(String name) {
		Cursor cursor = getDatabase().rawQuery("SELECT _id FROM playlist WHERE name = ?", new String[] { name });
		boolean exist = cursor.getCount() > 0;
		close(cursor);
		return exist;
	}

	/** A new empty playlist, placed after the others. */
	public MusicSet createPlaylist(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("setup_time", DateUtil.format(System.currentTimeMillis()));
		// The new playlist gets one more than the highest stored sort, so it appears after the
		// existing ones.
		values.put("sort", nextSort("SELECT MAX(sort) FROM playlist", new String[0]));
		// insert returns the new row id, or -1 when the row could not be written.
		int id = (int) getDatabase().insert("playlist", null, values);
		return new MusicSet(id, name, 0, null);
	}

	public void deletePlaylist(int playlistId) {
		SQLiteDatabase db = getDatabase();
		String[] args = { String.valueOf(playlistId) };
		// The playlist row, its song rows and its set artwork are all removed, so a later playlist
		// reusing the id starts clean.
		db.delete("playlist", "_id = ?", args);
		db.delete("playlist_music", "p_id = ?", args);
		db.delete("album_picture", "s_kind = 1 AND s_id = ?", args);
	}

	public void savePlaylistOrder(List<MusicSet> playlists) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < playlists.size(); i++) {
				// Each playlist's position in the given list becomes its sort value, and
				// getPlaylists orders by that value.
				db.execSQL("UPDATE playlist SET sort = ? WHERE _id = ?", new Object[] { i, playlists.get(i).getId() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private int nextSort(String sql, String[] args) {
		Cursor cursor = getDatabase().rawQuery(sql, args);
		// Returns one more than the value selected, or 0 when the cursor has no row.
		int sort = cursor.moveToFirst() ? cursor.getInt(0) + 1 : 0;
		close(cursor);
		return sort;
	}

	/** Adds the song at the end of the playlist; false when it is already there. */
	public boolean addMusicToPlaylist(int musicId, int playlistId) {
		String[] args = { String.valueOf(playlistId), String.valueOf(musicId) };
		Cursor cursor = getDatabase().rawQuery("SELECT _id FROM playlist_music WHERE p_id = ? AND m_id = ?", args);
		boolean exist = cursor.getCount() > 0;
		close(cursor);
		// Duplicates are refused, so a song appears at most once per playlist.
		if (exist) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("p_id", playlistId);
		values.put("m_id", musicId);
		values.put("sort", nextSort("SELECT MAX(sort) FROM playlist_music WHERE p_id = ?", new String[] { args[0] }));
		getDatabase().insert("playlist_music", null, values);
		return true;
	}

	/** Adds the songs the playlist does not hold yet; false when there was none. */
	public boolean addListToPlaylist(List<Music> list, MusicSet playlist) {
		boolean added = false;
		SQLiteDatabase db = getDatabase();
		// One outer transaction covers all the inserts; the inner getDatabase calls return the
		// same connection.
		db.beginTransaction();
		try {
			for (Music music : list) {
				// |= keeps true once any song was new. For example, three songs with two already
				// present still return true.
				added |= addMusicToPlaylist(music.getId(), playlist.getId());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public boolean addSetToPlaylist(MusicSet set, MusicSet playlist) {
		return addListToPlaylist(getMusicList(set), playlist);
	}

	public void saveQueueToPlaylist(List<Music> queue, int playlistId) {
		// The MusicSet only carries the playlist id; the empty name is never read.
		addListToPlaylist(queue, new MusicSet(playlistId, ""));
	}

	public void removeFromPlaylist(int musicId, int playlistId) {
		getDatabase().delete("playlist_music", "p_id = ? AND m_id = ?",
				new String[] { String.valueOf(playlistId), String.valueOf(musicId) });
	}

	/** Saves the dragged order of the playlist's songs. */
	public void saveMusicOrder(MusicSet playlist, List<Music> list) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// The index in the given list becomes each song's sort value, which listSongs orders
			// by.
			for (int i = 0; i < list.size(); i++) {
				db.execSQL("UPDATE playlist_music SET sort = ? WHERE p_id = ? AND m_id = ?",
						new Object[] { i, playlist.getId(), list.get(i).getId() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean isFavourite(int musicId) {
		Cursor cursor = getDatabase().rawQuery("SELECT _id FROM playlist_music WHERE p_id = 1 AND m_id = ?",
				new String[] { String.valueOf(musicId) });
		boolean favourite = cursor.getCount() > 0;
		close(cursor);
		return favourite;
	}

	// ---- recently played (-2)

	/** Records that the song starts playing now; the list keeps the latest RECENT_MAX songs. */
	public void addRecentPlay(Music music) {
		// Removes any earlier record of this song and inserts a new one with sort set to now, so
		// the song moves to the top and appears once.
		removeMusic(music.getId(), 1, System.currentTimeMillis());
		// Keeps only the newest RECENT_MAX rows by sort. For example, the 101st play deletes the
		// oldest record.
		getDatabase().execSQL("DELETE FROM playlist_music WHERE p_id = -2 AND _id NOT IN "
				+ "(SELECT _id FROM playlist_music WHERE p_id = -2 ORDER BY sort DESC LIMIT ?)", new Object[] { RECENT_MAX });
	}

	/**
	 * Sets the song's recently-played record: a play count of 0 (or a negative time) takes it out of
	 * the recently played list, else lastPlayTime becomes its time of last play.
	 */
	public void removeMusic(int musicId, int playCount, long lastPlayTime) {
		SQLiteDatabase db = getDatabase();
		// The old row is always deleted first, so at most one recently-played row exists per song.
		db.delete("playlist_music", "p_id = -2 AND m_id = ?", new String[] { String.valueOf(musicId) });
		if (playCount > 0 && lastPlayTime >= 0) {
			ContentValues values = new ContentValues();
			values.put("p_id", -2);
			values.put("m_id", musicId);
			values.put("sort", lastPlayTime);
			db.insert("playlist_music", null, values);
		}
	}

	// ---- custom artwork

	/** Stores the artwork image path of a song or set; a null path goes back to the default artwork. */
	public void setArtwork(ArtworkInfo info, String path) {
		SQLiteDatabase db = getDatabase();
		// Song artwork is keyed by song id alone. Set artwork also needs the name, because set ids
		// name the kind of set: every album uses id -5.
		if (info.kind == 0) {
			db.delete("album_picture", "s_kind = 0 AND s_id = ?", new String[] { String.valueOf(info.id) });
		} else {
			db.delete("album_picture", "s_kind = 1 AND s_id = ? AND s_name = ?", new String[] { String.valueOf(info.id), info.name });
		}
		if (path != null) {
			ContentValues values = new ContentValues();
			values.put("s_kind", info.kind);
			values.put("s_id", info.id);
			// Song rows store an empty name, matching how querySongs reads them by id alone.
			values.put("s_name", info.kind == 0 ? "" : info.name);
			values.put("path", path);
			db.insert("album_picture", null, values);
		}
	}

	private void setArtwork(List<MusicSet> sets) {
		Map<String, String> art = new HashMap<String, String>();
		Cursor cursor = getDatabase().rawQuery("SELECT s_id, s_name, path FROM album_picture WHERE s_kind = 1", null);
		while (cursor.moveToNext()) {
			// Keys look like "-5/Blue" (set id, slash, set name), matching the lookup below.
			art.put(cursor.getInt(0) + "/" + cursor.getString(1), cursor.getString(2));
		}
		close(cursor);
		for (MusicSet set : sets) {
			// Sets with no stored row get null, so earlier artwork on the same object is cleared.
			set.setArtworkPath(art.get(set.getId() + "/" + set.getName()));
		}
	}

	// ---- equalizer presets

	private ArrayList<EqualizerPreset> queryPresets(String selection, String[] args) {
		ArrayList<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
		// Ordered by _id, so the default presets come first in their inserted order.
		Cursor cursor = getDatabase().query("effect", new String[] { "name", "b1", "b2", "b3", "b4", "b5" }, selection, args,
				null, null, "_id");
		while (cursor.moveToNext()) {
			EqualizerPreset preset = new EqualizerPreset();
			preset.name = cursor.getString(0);
			preset.band1 = cursor.getInt(1);
			preset.band2 = cursor.getInt(2);
			preset.band3 = cursor.getInt(3);
			preset.band4 = cursor.getInt(4);
			preset.band5 = cursor.getInt(5);
			presets.add(preset);
		}
		close(cursor);
		return presets;
	}

	public ArrayList<EqualizerPreset> getAllPresets() {
		return queryPresets(null, null);
	}

	/** The presets the user saved: the rows after the default ones inserted with the database. */
	public ArrayList<EqualizerPreset> getCustomPresets() {
		// Assumes the default presets take the first _id values, one per name in eq_presetName.
		// For example, with 10 names, the custom presets are the rows with _id > 10.
		int defaults = context.getResources().getStringArray(R.array.eq_presetName).length;
		return queryPresets("_id > ?", new String[] { String.valueOf(defaults) });
	}

	public boolean isPresetNameExists(String name) {
		// Exact, case-sensitive name match against all presets, defaults included.
		return !queryPresets("name = ?", new String[] { name }).isEmpty();
	}
}

package com.prisario.music.model.playback;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue: its songs, the current song, the set they came from, the play mode and, for the
 * random mode, a shuffled play order. Getters hand out copies; MusicPlayer makes all changes.
 */
public final class PlayList {

	private final ArrayList<Music> musicList = new ArrayList<Music>();
	// The songs in random play order (the same songs as musicList)
	private final ArrayList<Music> randomList = new ArrayList<Music>();
	private final PlayMode playMode = new PlayMode();
	private MusicSet musicSet;
	/**
	 * -1 means no current song; getCurrentMusic gives null for any index out of range.
	 */
	private int currentIndex = -1;

	public ArrayList<Music> getMusicList() {
		return new ArrayList<Music>(musicList);
	}

	public Music getCurrentMusic() {
		return currentIndex >= 0 && currentIndex < musicList.size() ? musicList.get(currentIndex) : null;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	// Indexes into getMusicList() in the random play order
	public ArrayList<Integer> getPlayOrder() {
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (Music music : randomList) {
			// indexOf finds the first equal song in musicList.
			order.add(musicList.indexOf(music));
		}
		return order;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public MusicSet getMusicSet() {
		return musicSet;
	}

	public int size() {
		return musicList.size();
	}

	// Replaces the queue; the given song (or, when null, the first in play order) becomes current.
	void setMusicList(MusicSet set, List<Music> list, Music music) {
		musicSet = set;
		musicList.clear();
		musicList.addAll(list);
		// Set before shuffle() so the given song is put first in the random order.
		currentIndex = music == null ? -1 : musicList.indexOf(music);
		shuffle();
		if (currentIndex < 0 && !musicList.isEmpty()) {
			// With no given song: random mode starts at the first song of the new random order,
			// the other modes at index 0.
			currentIndex = playMode.isRandom() ? musicList.indexOf(randomList.get(0)) : 0;
		}
	}

	// Shuffles the random order with the current song first
	private void shuffle() {
		randomList.clear();
		randomList.addAll(musicList);
		Collections.shuffle(randomList);
		Music current = getCurrentMusic();
		if (current != null) {
			randomList.remove(current);
			randomList.add(0, current);
		}
	}

	void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/**
	 * Moves to the next song of the play mode: 0 single cycle (repeats the song when it
	 * completes), 1 list (stops after the last song when it completes), 2 list cycle, 3 random.
	 * Returns false when there is no next song.
	 */
	boolean next(boolean completed) {
		int size = musicList.size();
		if (size == 0) {
			return false;
		}
		switch (playMode.getValue()) {
		case 0:
			if (!completed) {
				// Single cycle: a skip advances, a completion keeps the index, so the song
				// repeats.
				currentIndex = (currentIndex + 1) % size;
			}
			return true;
		case 1:
			// List mode, size 5: completing index 4 returns false; skipping from 4 wraps to 0.
			if (completed && currentIndex >= size - 1) {
				return false;
			}
			currentIndex = (currentIndex + 1) % size;
			return true;
		case 3:
			int order = randomList.indexOf(getCurrentMusic());
			// Follows the random order from the current song's place, wrapping at the end.
			currentIndex = musicList.indexOf(randomList.get((order + 1) % size));
			return true;
		default:
			currentIndex = (currentIndex + 1) % size;
			return true;
		}
	}

	boolean previous() {
		int size = musicList.size();
		if (size == 0) {
			return false;
		}
		if (playMode.isRandom()) {
			int order = randomList.indexOf(getCurrentMusic());
			currentIndex = musicList.indexOf(randomList.get((order - 1 + size) % size));
		} else {
			currentIndex = (currentIndex - 1 + size) % size;
		}
		return true;
	}

	// Adds the songs not yet queued at the end; an empty queue starts at the first of them.
	void enqueue(List<Music> list) {
		for (Music music : list) {
			if (!musicList.contains(music)) {
				musicList.add(music);
				// Inserted at a random position from 1 to the list size, never at the front, so
				// the first song of the random order keeps its place.
				randomList.add(randomList.isEmpty() ? 0 : 1 + (int) (Math.random() * randomList.size()), music);
			}
		}
		if (currentIndex < 0 && !musicList.isEmpty()) {
			currentIndex = 0;
		}
	}

	// Moves a song from one index to another, keeping the current song
	void move(int from, int to) {
		Music current = getCurrentMusic();
		// Only musicList is reordered; the random order stays as it was.
		musicList.add(to, musicList.remove(from));
		currentIndex = musicList.indexOf(current);
	}

	/**
	 * Removes a song. When it was the current one, the song after it (or the first, when it was
	 * the last) becomes current. Returns whether the current song changed.
	 */
	boolean remove(Music music) {
		int index = musicList.indexOf(music);
		if (index < 0) {
			return false;
		}
		musicList.remove(index);
		randomList.remove(music);
		// Removing index 1 while index 3 is current makes the current index 2, still pointing at
		// the same song.
		if (index < currentIndex) {
			currentIndex--;
			return false;
		}
		if (index > currentIndex) {
			return false;
		}
		// After removing the current song the same index already points at the following one; at
		// the end it wraps to 0, or to -1 when the queue is empty.
		if (currentIndex >= musicList.size()) {
			currentIndex = musicList.isEmpty() ? -1 : 0;
		}
		return true;
	}

	void clear() {
		musicList.clear();
		randomList.clear();
		currentIndex = -1;
	}

	void changeMode() {
		playMode.next();
		// Only entering random mode reshuffles, with the current song first.
		if (playMode.isRandom()) {
			shuffle();
		}
	}
}

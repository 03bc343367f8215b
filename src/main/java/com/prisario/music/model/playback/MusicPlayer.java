package com.prisario.music.model.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The player: plays the songs of the PlayList with a MediaPlayer, starting and pausing through
 * PlaybackController (audio focus, fades), and tells MyApplication.listeners each change.
 * MusicPlayService calls it for the actions it gets.
 */
public final class MusicPlayer implements PlaybackListener, MediaPlayer.OnCompletionListener {

	private static final int PROGRESS_INTERVAL = 500;

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final PlayList playList = new PlayList();
	private final PlaybackController controller = new PlaybackController();
	private final Handler handler = new Handler(Looper.getMainLooper());
	// The song the MediaPlayer holds, null when none is prepared
	private Music preparedMusic;
	private boolean playing;

	// Sends a progress tick while playing
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			for (PlayerListener listener : listeners()) {
				listener.onPositionChanged(getCurrentPosition());
			}
			// Reposts itself; setPlaying removes it first, so only one chain ever runs.
			handler.postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	public MusicPlayer() {
		mediaPlayer.setOnCompletionListener(this);
		controller.setListener(this);
	}

	private static List<PlayerListener> listeners() {
		return MyApplication.instance.listeners;
	}

	public PlayList getPlayList() {
		return playList;
	}

	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	public int getCurrentPosition() {
		// With nothing prepared the MediaPlayer cannot report a position, so 0.
		return preparedMusic != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public boolean isPlaying() {
		return playing;
	}

	// Plays the songs of a set, from the given song or, when it is null, from the first.
	public void play(MusicSet set, Music music) {
		playList.setMusicList(set, ConfigManager.getInstance().getMusicList(set), music);
		notifyQueueChanged();
		openAndStart();
	}

	public void playPause() {
		if (playing) {
			pause();
		} else {
			start();
		}
	}

	public void start() {
		if (playing || playList.getCurrentMusic() == null) {
			return;
		}
		// Reopens only when the current song is not the prepared one, so a paused song resumes
		// where it was.
		if (!playList.getCurrentMusic().equals(preparedMusic) && !open()) {
			return;
		}
		// When the controller refuses to start, the state stays not playing.
		if (controller.play()) {
			setPlaying(true);
		}
	}

	public void pause() {
		if (!playing) {
			return;
		}
		controller.pause();
		setPlaying(false);
	}

	public void stop() {
		if (playing) {
			controller.stop();
			setPlaying(false);
		}
		// Listeners hear of the stop even when nothing was playing.
		for (PlayerListener listener : listeners()) {
			listener.onServiceStopped();
		}
	}

	public void next() {
		// false marks a user skip, so single-cycle mode still moves on.
		if (playList.next(false)) {
			openAndStart();
		}
	}

	public void previous() {
		if (playList.previous()) {
			openAndStart();
		}
	}

	public void seek(int position) {
		// Ignored with nothing prepared; listeners get the requested position at once.
		if (preparedMusic != null) {
			mediaPlayer.seekTo(position);
			for (PlayerListener listener : listeners()) {
				listener.onPositionChanged(position);
			}
		}
	}

	public void playAt(int index) {
		if (index >= 0 && index < playList.size()) {
			playList.setCurrentIndex(index);
			openAndStart();
		}
	}

	public void enqueue(List<Music> list) {
		playList.enqueue(list);
		notifyQueueChanged();
	}

	public void enqueue(Music music) {
		ArrayList<Music> list = new ArrayList<Music>();
		list.add(music);
		enqueue(list);
	}

	public void enqueue(MusicSet set) {
		enqueue(ConfigManager.getInstance().getMusicList(set));
	}

	public void move(int from, int to) {
		if (from >= 0 && to >= 0 && from < playList.size() && to < playList.size()) {
			playList.move(from, to);
			notifyQueueChanged();
		}
	}

	// Removes a song; when it was the current one, the next song is opened (and played if the
	// removed one was playing).
	public void remove(Music music) {
		boolean currentChanged = playList.remove(music);
		notifyQueueChanged();
		if (!currentChanged) {
			return;
		}
		if (playList.getCurrentMusic() == null) {
			// Removing the last song also resets the MediaPlayer and clears the queue.
			clear();
		} else if (playing) {
			openAndStart();
		} else {
			// When paused, the next song is prepared but not started.
			open();
		}
	}

	public void clear() {
		if (playing) {
			controller.stop();
			setPlaying(false);
		}
		// Reset before preparedMusic is nulled, so a reset player is never asked for its position.
		mediaPlayer.reset();
		preparedMusic = null;
		playList.clear();
		notifyQueueChanged();
	}

	public void changePlayMode() {
		playList.changeMode();
		for (PlayerListener listener : listeners()) {
			listener.onPlayModeChanged();
		}
	}

	// Adds the song to favourites (playlist 1) or removes it; null means the current song.
	public void toggleFavourite(Music music) {
		if (music == null) {
			music = playList.getCurrentMusic();
		}
		if (music == null) {
			return;
		}
		ConfigManager config = ConfigManager.getInstance();
		if (config.isFavourite(music.getId())) {
			config.removeFromPlaylist(music.getId(), 1);
		} else {
			config.addMusicToPlaylist(music.getId(), 1);
		}
		notifyMusicChanged();
	}

	// Tells the listeners the current song's data changed (favourite state, lyrics).
	public void notifyMusicChanged() {
		Music music = playList.getCurrentMusic();
		if (music == null) {
			return;
		}
		for (PlayerListener listener : listeners()) {
			listener.onMusicChanged(music);
			listener.onMediaChanged();
		}
	}

	// Tells the listeners the library or the playlists changed.
	public void notifyDataChanged() {
		for (PlayerListener listener : listeners()) {
			listener.onPlayListChanged();
		}
	}

	private void notifyQueueChanged() {
		for (PlayerListener listener : listeners()) {
			listener.onQueueChanged();
		}
	}

	private void setPlaying(boolean playing) {
		this.playing = playing;
		// Removed before posting so a second setPlaying(true) cannot start a second tick chain.
		handler.removeCallbacks(progressTask);
		if (playing) {
			handler.post(progressTask);
		}
		for (PlayerListener listener : listeners()) {
			listener.onPlayStateChanged(playing);
		}
	}

	private void openAndStart() {
		if (open()) {
			// Decided after open(), which sets playing to false when preparation fails.
			if (playing) {
				// Already playing: the new song starts at once, no fade or focus request needed.
				mediaPlayer.start();
			} else if (controller.play()) {
				setPlaying(true);
			}
		}
	}

	// Loads the current song into the MediaPlayer and records it as recently played.
	private boolean open() {
		Music music = playList.getCurrentMusic();
		// setDataSource is allowed only on an idle MediaPlayer, hence the reset; preparedMusic
		// stays null until prepare succeeds.
		mediaPlayer.reset();
		preparedMusic = null;
		if (music == null) {
			return false;
		}
		try {
			mediaPlayer.setDataSource(music.getPath());
			// prepare() blocks the calling thread until the file is loaded.
			mediaPlayer.prepare();
		} catch (Exception e) {
			mediaPlayer.reset();
			// A failed song stops playback, so playing is never true without a prepared song.
			if (playing) {
				controller.stop();
				setPlaying(false);
			}
			for (PlayerListener listener : listeners()) {
				listener.onPlaybackError();
			}
			return false;
		}
		preparedMusic = music;
		// Only a successfully prepared song is recorded as recently played.
		ConfigManager.getInstance().addRecentPlay(music);
		for (PlayerListener listener : listeners()) {
			listener.onMusicChanged(music);
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// true marks a completion: single-cycle mode repeats and list mode may stop.
		if (playList.next(true)) {
			openAndStart();
		} else {
			// List mode after the last song: stop and go back to its start
			controller.stop();
			setPlaying(false);
			// The song stays prepared, so the next start plays it from 0 without reopening.
			mediaPlayer.seekTo(0);
		}
	}

	@Override
	public void onVolumeChanged(float volume) {
		// The controller's fade steps arrive here; both channels get the same volume.
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public void onPlayStarted() {
		// A fade in starts silent; otherwise full volume, also after an earlier fade out.
		float volume = AppSettings.getInstance().isFadeEnabled() ? 0 : 1;
		// Set before start so a fade-in begins silent rather than at the old volume.
		mediaPlayer.setVolume(volume, volume);
		mediaPlayer.start();
	}

	@Override
	public void onPlayStopped() {
		// Pausing a player that is not started is an invalid state, hence the check.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
}

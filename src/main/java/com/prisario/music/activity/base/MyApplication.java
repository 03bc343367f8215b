package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.PlayList;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.MusicPlayService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the player, the current skin theme and the player listeners.
 */
public class MyApplication extends Application {

	public static MyApplication instance;

	public SkinTheme skinTheme;

	/**
	 * Copy-on-write, so a listener may add or remove listeners during notification without a
	 * ConcurrentModificationException.
	 */
	public final List<PlayerListener> listeners = new CopyOnWriteArrayList<PlayerListener>();

	private MusicPlayer player;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code run below can already reach instance.
		instance = this;
		skinTheme = SkinManager.createTheme(this);
		player = new MusicPlayer();
		// Puts the stored equalizer settings on the player's session from the start.
		EqualizerController.getInstance();
	}

	// Rebuilds the theme and lets every open activity restyle itself and its fragments.
	public void notifySkinChanged() {
		skinTheme = SkinManager.createTheme(this);
		// Only activities hear skin changes, and they pass them on to their fragments.
		for (PlayerListener listener : listeners) {
			if (listener instanceof BaseActivity) {
				((BaseActivity) listener).onSkinChanged();
			}
		}
		MusicPlayService.updateWidgets(this);
	}

	public MusicPlayer getPlayer() {
		return player;
	}

	public PlayList getPlayQueue() {
		// The player exists only after onCreate has run.
		return player.getPlayList();
	}

	public Music getCurrentMusic() {
		return getPlayQueue().getCurrentMusic();
	}

	public MusicSet getCurrentMusicSet() {
		return getPlayQueue().getMusicSet();
	}

	public boolean isMusicListEmpty() {
		// The list counts as empty when there is no current song, whatever the queue holds.
		return getCurrentMusic() == null;
	}
}

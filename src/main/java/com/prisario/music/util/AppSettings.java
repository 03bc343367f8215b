/*
 * Holds the user's preferences in one shared object that reads and writes them by key, each getter
 * giving its own default when the key is absent. getInstance builds the object on
 * MyApplication.instance and builds a new one when that instance changes. Setters write with
 * apply, so getters see the new value at once while the disk write finishes in the background.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prisario.music.activity.base.MyApplication;

/**
 * The user's settings, kept in the default SharedPreferences of the application.
 */
public final class AppSettings {
	/**
	 * Cached between calls; getInstance is synchronized so two threads cannot each build one.
	 */
	private static AppSettings instance;

	private final Context context;
	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static synchronized AppSettings getInstance() {
		// A new application (a new run of the app) gets its own settings object.
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new AppSettings(MyApplication.instance);
		}
		return instance;
	}

	/** 0 single cycle, 1 list, 2 list cycle, 3 random. */
	public int getPlayMode() {
		// Default 2, list cycle, until a mode is saved.
		return prefs.getInt("play_mode", 2);
	}

	public void setPlayMode(int mode) {
		prefs.edit().putInt("play_mode", mode).apply();
	}

	public boolean isFadeEnabled() {
		// Fading is on until turned off.
		return prefs.getBoolean("fade", true);
	}

	public void setFadeEnabled(boolean enabled) {
		prefs.edit().putBoolean("fade", enabled).apply();
	}

	/** 0 list, 1 grid, for the set kind (-4 artists, -5 albums, -8 genres). */
	public int getLayoutMode(int setId) {
		// One key per set kind, e.g. setId -5 reads layout_mode_-5.
		return prefs.getInt("layout_mode_" + setId, 0);
	}

	public void setLayoutMode(int setId, int mode) {
		prefs.edit().putInt("layout_mode_" + setId, mode).apply();
	}

	public boolean isLrcFullScreen() {
		return prefs.getBoolean("lrc_full_screen", false);
	}

	public void setLrcFullScreen(boolean fullScreen) {
		prefs.edit().putBoolean("lrc_full_screen", fullScreen).apply();
	}

	public boolean isDeskLrcEnabled() {
		return prefs.getBoolean("desk_lrc", false);
	}

	public void setDeskLrcEnabled(boolean enabled) {
		prefs.edit().putBoolean("desk_lrc", enabled).apply();
	}

	public int getWidget4x1Skin() {
		// MusicPlayService.changeWidgetSkin steps these skins modulo 3, so it writes only 0, 1 or
		// 2.
		return prefs.getInt("widget_4x1_skin", 0);
	}

	public void setWidget4x1Skin(int skin) {
		prefs.edit().putInt("widget_4x1_skin", skin).apply();
	}

	public int getWidget4x2Skin() {
		return prefs.getInt("widget_4x2_skin", 0);
	}

	public void setWidget4x2Skin(int skin) {
		prefs.edit().putInt("widget_4x2_skin", skin).apply();
	}

	/** 0 by name, 1 by song count, for the set kind. */
	public int getSortType(int setId) {
		// Same per-kind key scheme as layout mode: sort_type_ followed by setId.
		return prefs.getInt("sort_type_" + setId, 0);
	}

	public void setSortType(int setId, int type) {
		prefs.edit().putInt("sort_type_" + setId, type).apply();
	}

	public boolean isGuideShown() {
		return prefs.getBoolean("guide_shown", false);
	}

	public void setGuideShown(boolean shown) {
		prefs.edit().putBoolean("guide_shown", shown).apply();
	}
}

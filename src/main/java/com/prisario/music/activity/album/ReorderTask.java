/*
 * Runs on AsyncLoader off the main thread and saves a snapshot of a playlist's songs as that
 * playlist's new order.
 */
package com.prisario.music.activity.album;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.ConfigManager;

import java.util.ArrayList;

/**
 * Background task that saves the dragged order of a playlist's songs.
 */
final class ReorderTask implements Runnable {
    final SongAdapter adapter;
    private final ArrayList<Music> musics;

    ReorderTask(SongAdapter adapter, ArrayList<Music> musics) {
        this.adapter = adapter;
        this.musics = musics;
    }

    @Override
    public final void run() {
        // The playlist is read from the adapter's fragment when the task runs, not when the task
        // was created.
        ConfigManager.getInstance().saveMusicOrder(this.adapter.fragment.musicSet, this.musics);
    }
}

package com.prisario.music.activity.album;

import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.view.RecyclerAdapter;

import java.util.ArrayList;

/**
 * Background task that saves the dragged order of the user's playlists, from the main screen or
 * the playlist screen.
 */
final class PlaylistOrderTask implements Runnable {
    final RecyclerAdapter adapter;
    private final ArrayList playlists;

    PlaylistOrderTask(RecyclerAdapter adapter, ArrayList playlists) {
        this.adapter = adapter;
        // Callers pass a copy, so the main thread can keep changing its own list while this saves.
        this.playlists = playlists;
    }

    @Override
    public final void run() {
        ConfigManager.getInstance().savePlaylistOrder(this.playlists);
    }
}

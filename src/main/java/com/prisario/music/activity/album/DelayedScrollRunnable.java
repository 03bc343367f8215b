package com.prisario.music.activity.album;

/**
 * Posted after a song change: playing a song changes the recently played list, so the playlist
 * screen reloads its counts.
 */
final class DelayedScrollRunnable implements Runnable {
    final PlaylistFragment fragment;

    DelayedScrollRunnable(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // This may run after the fragment has left its activity, so refresh is skipped then.
        if (this.fragment.isAdded()) {
            this.fragment.refresh();
        }
    }
}

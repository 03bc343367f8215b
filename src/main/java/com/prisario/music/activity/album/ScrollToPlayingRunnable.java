/*
 * Compares the adapter's playing position with the fully visible range of the layout manager and
 * scrolls only when the row falls outside it.
 */
package com.prisario.music.activity.album;

/**
 * Scrolls the song list so that the playing row is visible.
 */
final class ScrollToPlayingRunnable implements Runnable {
    final SongListFragment fragment;

    ScrollToPlayingRunnable(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int position = this.fragment.adapter.playingPosition;
        // A position of -1, or one past the end after the list shrank, ends the run.
        if (position < 0 || position >= this.fragment.adapter.getItemCount()) {
            return;
        }
        int first = this.fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = this.fragment.layoutManager.findLastCompletelyVisibleItemPosition();
        // With rows 3 to 10 fully visible, playing row 14 scrolls and row 5 does not; a
        // half-visible row counts as outside.
        if (position < first || position > last) {
            this.fragment.recyclerView.scrollToPosition(position);
        }
    }
}

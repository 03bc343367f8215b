package com.prisario.music.activity.album;

import java.util.List;

/**
 * Result of PlaylistFragment.loadData: the three banner counts and the user's playlists.
 */
final class PlaylistData {
    /**
     * Filled in loadData on a background thread and read in onDataLoaded.
     */
    int recentAddCount;
    int recentPlayCount;
    int favouriteCount;
    List albums;
}

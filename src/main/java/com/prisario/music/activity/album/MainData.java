package com.prisario.music.activity.album;

import java.util.List;

/**
 * Result of MainFragment.loadData: the banner counts and the user's playlists.
 */
final class MainData {
    /**
     * Filled in loadData on a background thread and read in onDataLoaded.
     */
    int localCount;
    int artistCount;
    int albumCount;
    int genreCount;
    int folderCount;
    List playlists;
}

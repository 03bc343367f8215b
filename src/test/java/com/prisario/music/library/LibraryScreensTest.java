/*
 * Drives the library screens through Robolectric on the songs LibraryUi adds. It covers the main
 * screen's counts and playlist rows, the song list and playlist screens, and the album, artist,
 * genre and folder screens with their view and sort settings. It also covers the playlists screen
 * and search. Each test sets up ConfigManager data, starts the main activity, moves through the
 * LibraryUi helpers, and then checks both the rows shown and the stored state.
 */
package com.prisario.music.library;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.prisario.music.activity.album.ArtistFragment;
import com.prisario.music.activity.album.SongListFragment;
import com.prisario.music.activity.album.SongSetFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.util.AppSettings;

import org.junit.Test;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LibraryScreensTest extends LibraryUi {

    @Test
    public void mainScreenCountsAndPlaylistOrderKeptAfterDrag() throws Exception {
        ConfigManager.getInstance().createPlaylist("Road");
        ConfigManager.getInstance().createPlaylist("Home");
        activity = Host.startMain();
        View root = activity.getWindow().getDecorView();
        // With three songs on three albums by two artists, in two genres and two folders, the
        // joined texts read (3)(3)(2)(2)(2).
        int[] counts = { R.id.main_local_count, R.id.main_album_count, R.id.main_artist_count, R.id.main_genre_count,
                R.id.main_folder_count };
        String shown = "";
        for (int id : counts) {
            shown += text(root, id);
        }
        assertEquals("(3)(3)(2)(2)(2)", shown);
        assertEquals("[Favourites, Road, Home]", rows(list()).toString());
        drag(list(), 2, 3); // the banner header is row 0
        assertEquals("[Favourites, Home, Road]", rows(list()).toString());
        drag(list(), 1, 2); // the favourites too
        assertEquals("[Home, Favourites, Road]", rows(list()).toString());
        // The dragged order is stored in ConfigManager, not only shown by the adapter.
        assertEquals("[Home, Favourites, Road]", names(ConfigManager.getInstance().getPlaylists(true)));
    }

    @Test
    public void songListPlaysFromTappedSongMarksItAndKeepsPlaylistDragOrder() throws Exception {
        MusicSet mix = ConfigManager.getInstance().createPlaylist("Mix");
        ConfigManager.getInstance().createPlaylist("Empty");
        List<Music> all = songs(new MusicSet(-1, ""));
        ConfigManager.getInstance().addListToPlaylist(all.subList(0, 2), mix);
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_local_banner));
        assertEquals("[alpha, Bravo, Charlie]", rows(list()).toString());
        // Tapping Bravo plays it with all three shown songs as the queue, and only its row shows
        // the playing mark.
        click(row(list(), "Bravo"));
        assertEquals("Bravo", MyApplication.instance.getCurrentMusic().getTitle());
        assertEquals(3, MyApplication.instance.getPlayQueue().getMusicList().size());
        assertEquals(View.VISIBLE, row(list(), "Bravo").findViewById(R.id.music_item_state).getVisibility());
        assertEquals(View.GONE, row(list(), "alpha").findViewById(R.id.music_item_state).getVisibility());

        back();
        click(row(list(), "Mix"));
        // Mix holds the first two of all songs, alpha and Bravo.
        assertEquals("[alpha, Bravo]", rows(list()).toString());
        // Positions 0 and 1 here are alpha and Bravo; swapping them is saved to the playlist.
        drag(list(), 0, 1);
        assertEquals("[Bravo, alpha]", names(songs(mix)));

        back();
        click(row(list(), "Empty"));
        // The empty playlist's button leads to a SongSetFragment.
        click(top().getView().findViewById(R.id.empty_button));
        assertTrue(top() instanceof SongSetFragment);
    }

    @Test
    public void setScreensFollowViewAsAndSortAndArtistOpensItsTabs() {
        // Two more songs by Bob on album Third in genre Jazz make Bob the artist with most songs,
        // three to Ann's two, and add a third genre, while the albums stay First, Second and
        // Third.
        Host.addSong("Delta", "Bob", "Third", "Jazz", 1000, "/sdcard/Music/b/delta.mp3");
        Host.addSong("Echo", "Bob", "Third", "Jazz", 1000, "/sdcard/Music/b/echo.mp3");
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_album_banner));
        assertEquals("[First, Second, Third]", rows(list()).toString());
        click(top().getView().findViewById(R.id.album_more));
        clickPopup(R.id.more_view_as);
        clickPopup(R.id.view_as_grid);
        // The grid choice is stored only for the album screen, id -5; the artist screen, id -4,
        // keeps mode 0 and stays a linear list.
        assertEquals(1, AppSettings.getInstance().getLayoutMode(-5));
        assertEquals(0, AppSettings.getInstance().getLayoutMode(-4));
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);

        back();
        click(activity.findViewById(R.id.main_artist_banner));
        assertTrue(!(list().getLayoutManager() instanceof GridLayoutManager));
        click(top().getView().findViewById(R.id.album_more));
        clickPopup(R.id.more_sort_by);
        clickPopup(R.id.sort_by_count);
        assertEquals(1, AppSettings.getInstance().getSortType(-4));
        // Sorting by count puts Bob, with three songs, ahead of Ann with two.
        assertEquals("[Bob, Ann]", rows(list()).toString());
        click(row(list(), "Bob"));
        assertTrue(top() instanceof ArtistFragment);
        List<String> texts = Host.texts(top().getView());
        assertTrue(texts.toString(), texts.contains("Charlie"));

        back();
        // One back leaves the artist's tabs, the next leaves the artist list.
        back();
        click(activity.findViewById(R.id.main_genre_banner));
        assertEquals("[Jazz, Pop, Rock]", rows(list()).toString());
        click(row(list(), "Pop"));
        assertEquals("[Bravo, Charlie]", rows(list()).toString());
    }

    @Test
    public void foldersListEachFolderWithCountAndOpenItsSongs() {
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_folder_banner));
        assertEquals("[a, b]", rows(list()).toString());
        View a = row(list(), "a");
        // Each folder row shows the folder's own name, with its parent path as the description and
        // its song count leading the artist line, 2 for folder a.
        assertEquals("/sdcard/Music", text(a, R.id.music_item_des));
        assertTrue(text(a, R.id.music_item_artist).startsWith("2"));
        click(a);
        assertTrue(top() instanceof SongListFragment);
        assertEquals("[alpha, Bravo]", rows(list()).toString());
    }

    @Test
    public void playlistsScreenCountsRecentAndFavourites() {
        List<Music> all = songs(new MusicSet(-1, ""));
        ConfigManager.getInstance().addMusicToPlaylist(all.get(2).getId(), 1);
        ConfigManager.getInstance().addRecentPlay(all.get(0));
        ConfigManager.getInstance().addRecentPlay(all.get(1));
        ConfigManager.getInstance().createPlaylist("Road");
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_list_banner));
        View root = top().getView();
        // Recent plays count 2, recently added counts all 3 songs, and favourites count 1; the
        // rows below list only user playlists, so Favourites is not among them.
        assertTrue(text(root, R.id.list_recent_play_artist).startsWith("2 "));
        assertTrue(text(root, R.id.list_recent_add_artist).startsWith("3 "));
        assertTrue(text(root, R.id.list_favourite_artist).startsWith("1 "));
        assertEquals("[Road]", rows(list()).toString());
        click(root.findViewById(R.id.list_recent_play_banner));
        // Bravo, played last, leads the recent list.
        assertEquals("[Bravo, alpha]", rows(list()).toString());
    }

    @Test
    public void searchFiltersAsTypedIgnoringCaseAndCancelRestores() {
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_search));
        EditText edit = top().getView().findViewById(R.id.main_search_edittext);
        edit.setText("BR");
        // Typing does not go through click, so the activity is settled by hand before the rows are
        // read.
        Host.settle(activity);
        assertEquals("[Bravo]", rows(list()).toString());
        edit.setText("  ann ");
        Host.settle(activity);
        // The spaces are ignored, and no title holds "ann", so alpha and Bravo come through their
        // artist Ann.
        assertEquals("[alpha, Bravo]", rows(list()).toString());
        edit.setText("zzz");
        Host.settle(activity);
        assertEquals("[]", rows(list()).toString());
        click(top().getView().findViewById(R.id.main_search_cancel));
        assertEquals("", edit.getText().toString());
        assertEquals("[alpha, Bravo, Charlie]", rows(list()).toString());
    }
}

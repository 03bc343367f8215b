/*
 * Checks playlist editing through the dialogs and the song picker. This covers naming new
 * playlists while refusing blank and taken names, renaming, saving the play queue, adding songs
 * once, deleting playlists, albums and folders, and choosing songs for a playlist in ActivityEdit.
 * Names are typed into the latest dialog by name(), and results are read back from ConfigManager,
 * toasts and the shown rows.
 */
package com.prisario.music.library;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlaylistEditTest extends LibraryUi {

    /**
     * Works on whichever dialog was added last; a refused name leaves that dialog open, so the
     * next call types into it again.
     */
    void name(String name) {
        ((EditText) dialog().findViewById(R.id.new_playlist_edittext)).setText(name);
        click(dialog().findViewById(R.id.dialog_button_ok));
    }

    String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void newRenameSaveQueueAndAddToNewPlaylistRefuseEmptyAndTakenNames() {
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_playlist_add));
        name("  ");
        // Two spaces count as empty and give the input error toast.
        assertEquals(string(R.string.equize_edit_input_error), toast());
        // Surrounding spaces do not make the name new, so it is refused as taken.
        name(" Favourites ");
        assertEquals(string(R.string.name_exist), toast());
        name("Road");
        assertEquals("[Favourites, Road]", playlists());
        assertEquals("[Favourites, Road]", rows(list()).toString());

        click(row(list(), "Road").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.list_rename);
        // Renaming opens the name dialog filled with the current name.
        assertEquals("Road", text(dialog(), R.id.new_playlist_edittext));
        name("Trip");
        assertEquals("[Favourites, Trip]", playlists());

        // Playing all songs fills the queue, which the SAVE dialog then stores as the new playlist
        // Queue, third in the list.
        click(activity.findViewById(R.id.main_local_play));
        NewPlaylistDialog.newInstance(null, null, NewPlaylistDialog.SAVE).show(activity.getSupportFragmentManager(), null);
        settle();
        name("Queue");
        assertEquals("[alpha, Bravo, Charlie]", names(songs(ConfigManager.getInstance().getPlaylists(true).get(2))));

        Music bravo = songs(new MusicSet(-1, "")).get(1);
        AddToPlaylistDialog.newInstance(bravo).show(activity.getSupportFragmentManager(), null);
        settle();
        // The new-playlist entry opens a name dialog; the named playlist is created with Bravo in
        // it, and the same tip toast shows as for adding to Favourites.
        clickItem(R.id.add_to_list, string(R.string.new_playlist));
        name("Solo");
        assertEquals(string(R.string.set_fav_tips), toast());
        assertEquals("[Favourites, Trip, Queue, Solo]", playlists());
        assertEquals("[Bravo]", names(songs(ConfigManager.getInstance().getPlaylists(true).get(3))));
    }

    @Test
    public void addToPlaylistOnceAndClearPlaylistOrSet() {
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_local_banner));
        click(row(list(), "Charlie").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.add_to);
        clickItem(R.id.add_to_list, "Favourites");
        assertEquals(string(R.string.set_fav_tips), toast());
        assertTrue(ConfigManager.getInstance().isFavourite(songs(new MusicSet(-1, "")).get(2).getId()));
        click(row(list(), "Charlie").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.add_to);
        clickItem(R.id.add_to_list, "Favourites");
        // The second add of the same song is refused with its own toast.
        assertEquals(string(R.string.list_contains_music), toast());

        back();
        ConfigManager.getInstance().createPlaylist("Road");
        click(activity.findViewById(R.id.main_list_banner));
        click(row(list(), "Road").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.list_delete);
        // Deleting a playlist takes effect only after the confirm dialog's OK.
        click(dialog().findViewById(R.id.dialog_button_ok));
        assertEquals("[Favourites]", playlists());

        back();
        click(activity.findViewById(R.id.main_album_banner));
        click(row(list(), "First").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.equize_edit_delete);
        click(dialog().findViewById(R.id.dialog_button_ok));
        // Deleting album First removes its song Bravo from the whole library, not just from the
        // album list.
        assertEquals("[alpha, Charlie]", names(songs(new MusicSet(-1, ""))));
        assertEquals("[Second, Third]", rows(list()).toString());

        back();
        click(activity.findViewById(R.id.main_folder_banner));
        click(row(list(), "b").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.equize_edit_delete);
        click(dialog().findViewById(R.id.dialog_button_ok));
        // Folder b disappears once its song is deleted.
        assertEquals("[a]", rows(list()).toString());
    }

    @Test
    public void songPickerAddsThePickedSongsToThePlaylist() {
        MusicSet mix = ConfigManager.getInstance().createPlaylist("Mix");
        // Mix starts with alpha and is passed to ActivityEdit as the "set" extra.
        ConfigManager.getInstance().addMusicToPlaylist(songs(new MusicSet(-1, "")).get(0).getId(), mix.getId());
        activity = Robolectric.buildActivity(ActivityEdit.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class).putExtra("set", mix)).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals("[alpha, Bravo, Charlie]", rows(list).toString());
        // Songs already in the playlist are listed with their menu view disabled.
        assertFalse(row(list, "alpha").findViewById(R.id.music_item_menu).isEnabled());
        click(row(list, "alpha"));
        click(row(list, "Charlie"));
        // Tapping alpha, which is already in Mix, adds nothing to the count; only Charlie is
        // picked, so the save text is the ok string followed by (1).
        assertEquals(string(R.string.ok) + "(1)", text(activity.getWindow().getDecorView(), R.id.song_set_save));
        click(activity.findViewById(R.id.song_set_save));
        assertEquals("[alpha, Charlie]", names(songs(mix)));
        // Saving adds the picked songs and closes the activity.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the song menu's entries and the set menus on the library screens: playing, enqueueing,
 * adding to playlists, sharing, artwork, deleting, details and removal from favourites. It also
 * checks the more menu's play, add, equalizer and exit entries. Menus open by clicking a row's
 * menu view and are answered through LibraryUi's dialog and popup helpers, and the play queue is
 * read back after each step.
 */
package com.prisario.music.library;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ArtworkDialog;
import com.prisario.music.dialog.ClearDialog;
import com.prisario.music.dialog.SongDetailDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenusTest extends LibraryUi {

    String queue() {
        return names(MyApplication.instance.getPlayQueue().getMusicList());
    }

    /**
     * Opens the menu of the row with that title and taps the grid entry whose view id is entry.
     */
    void songMenu(String title, int entry) {
        click(row(list(), title).findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, entry);
    }

    @Test
    public void songMenuEntriesDoWhatTheySay() {
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_local_banner));
        // The queue is empty at the start, so enqueueing Charlie gives just [Charlie].
        songMenu("Charlie", R.string.operation_enqueue);
        assertEquals("[Charlie]", queue());
        songMenu("Charlie", R.string.add_to);
        assertEquals(AddToPlaylistDialog.class, dialogClass());
        closeDialog();
        songMenu("Charlie", R.string.dlg_share_music);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped in a chooser, and its stream is the file URI of Charlie's
        // path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:///sdcard/Music/b/charlie.mp3"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        songMenu("Charlie", R.string.dlg_manage_artwork);
        assertEquals(ArtworkDialog.class, dialogClass());
        // The artwork dialog names the album, Third.
        assertEquals("Third", text(dialog(), R.id.artwork_name));
        click(dialog().findViewById(R.id.artwork_choose));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file URI is stored as a plain path on Charlie, which is index 2 of all songs.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/art.png")));
        settle();
        assertEquals("/sdcard/art.png", songs(new MusicSet(-1, "")).get(2).getArtworkPath());
        songMenu("Charlie", R.string.dlg_delete_file);
        assertEquals(ClearDialog.class, dialogClass());
        click(dialog().findViewById(R.id.dialog_button_ok));
        // Deleting the file drops Charlie from the list and from the queue.
        assertEquals("[alpha, Bravo]", rows(list()).toString());
        assertEquals("[]", queue());
        click(row(list(), "Bravo").findViewById(R.id.music_item_menu));
        // The detail entry is clicked as a view in the dialog, not through clickItem.
        click(dialog().findViewById(R.id.music_menu_detail));
        assertEquals(SongDetailDialog.class, dialogClass());
        assertTrue(text(dialog(), R.id.detail_text).contains("/sdcard/Music/a/bravo.mp3"));

        closeDialog();
        back();
        // alpha goes into favourites, playlist 1, before that screen is opened.
        ConfigManager.getInstance().addMusicToPlaylist(songs(new MusicSet(-1, "")).get(0).getId(), 1);
        click(activity.findViewById(R.id.main_list_banner));
        click(activity.findViewById(R.id.list_favourite_banner));
        songMenu("alpha", R.string.dlg_remove);
        // Removing the song from the favourites screen empties playlist 1.
        assertEquals("[]", names(songs(new MusicSet(1, ""))));
    }

    @Test
    public void setMenusPlayEnqueueAndMoreMenuExitsAfterConfirming() {
        activity = Host.startMain();
        click(activity.findViewById(R.id.main_folder_banner));
        click(row(list(), "b").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.operation_play);
        // Playing folder b replaces the queue with its one song and starts that song.
        assertEquals("[Charlie]", queue());
        assertEquals("Charlie", MyApplication.instance.getCurrentMusic().getTitle());
        click(row(list(), "a").findViewById(R.id.music_item_menu));
        clickItem(R.id.music_menu_grid, R.string.operation_enqueue);
        // Enqueueing folder a appends its songs after Charlie.
        assertEquals("[Charlie, alpha, Bravo]", queue());

        click(row(list(), "a"));
        click(top().getView().findViewById(R.id.music_more));
        clickPopup(R.id.set_more_play);
        // The more menu's play replaces the queue with the open folder's songs.
        assertEquals("[alpha, Bravo]", queue());
        click(top().getView().findViewById(R.id.music_more));
        clickPopup(R.id.set_more_add_to);
        assertEquals(AddToPlaylistDialog.class, dialogClass());
        closeDialog();
        click(top().getView().findViewById(R.id.music_more));
        clickPopup(R.id.more_equalizer);
        assertEquals(ActivityEqualizer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(top().getView().findViewById(R.id.music_more));
        clickPopup(R.id.more_exit);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit entry only asks first; the activity finishes only after the positive button.
        assertTrue(!activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }
}

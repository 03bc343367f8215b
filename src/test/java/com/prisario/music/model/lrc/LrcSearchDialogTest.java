/*
 * Checks the lyrics search dialog opened from the play screen. It prefills the song title and
 * lists .lrc files from external storage, including subfolders, whose names contain the key in any
 * letter case. It then loads the picked file into the LrcView and keeps that choice. write places
 * files under external storage, dialog finds the open LrcSearchDialog, and items joins the list's
 * adapter items for comparison. The song and play screen come from LyricsPageTest helpers.
 */
package com.prisario.music.model.lrc;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.host.Host;
import com.prisario.music.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LrcSearchDialogTest {

    private static void write(String dir, String name, String text) throws IOException {
        // Files go under Environment.getExternalStorageDirectory(); mkdirs creates missing parent
        // folders and does nothing when they exist.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static LrcSearchDialog dialog(MusicPlayActivity play) {
        for (Fragment fragment : play.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LrcSearchDialog) {
                return (LrcSearchDialog) fragment;
            }
        }
        return null;
    }

    private static String items(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(list.getAdapter().getItem(i)).append(';');
        }
        return names.toString();
    }

    @Test
    public void searchFindsLyricsFilesByTitleAndThePickIsShownAndKept() throws IOException {
        Host.registerMedia();
        // Full-screen lyrics is turned on before the play screen opens.
        AppSettings.getInstance().setLrcFullScreen(true);
        String path = LyricsPageTest.song("Three", null);
        // Only two of these five files should match "Three". The .txt file is not lyrics, the file
        // under .hidden is skipped, and Four.lrc does not match; the Lyrics/old match shows
        // subfolders are searched.
        write("Lyrics", "Three (live).lrc", "[00:00.00]Live words\n");
        write("Lyrics/old", "Other THREE.lrc", "[00:00.00]Other words\n");
        write("Lyrics", "Three.txt", "[00:00.00]Not lyrics\n");
        write(".hidden", "Three.lrc", "[00:00.00]Hidden\n");
        write("Lyrics", "Four.lrc", "[00:00.00]Four words\n");
        MusicPlayActivity play = LyricsPageTest.playAndOpen(Host.startMain());
        View root = play.getWindow().getDecorView();
        LrcView lrc = LyricsPageTest.lrcView(root, path);
        // The song was made without lyrics, so there is no current line yet.
        assertNull(LyricsPageTest.currentLine(lrc));

        ((View) lrc.getParent()).findViewById(R.id.play_lrc_search).performClick();
        Host.settle(play);
        LrcSearchDialog dialog = dialog(play);
        assertNotNull(dialog);
        View view = dialog.getView();
        EditText edit = view.findViewById(R.id.lrc_search_edit);
        ListView list = view.findViewById(R.id.lrc_search_list);
        assertEquals("Three", edit.getText().toString());
        String found = items(list);
        // found is passed as the failure message, so a wrong list prints its items.
        assertEquals(found, 2, list.getAdapter().getCount());
        // The test does not fix the order of the two hits, only that both appear.
        assertTrue(found, found.contains("Three (live).lrc;") && found.contains("Other THREE.lrc;"));

        // The title is editable; a key that matches nothing shows the empty text.
        edit.setText("four");
        view.findViewById(R.id.lrc_search_button).performClick();
        assertEquals("Four.lrc;", items(list));
        edit.setText("nothing");
        view.findViewById(R.id.lrc_search_button).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Searching four again puts Four.lrc at position 0 for the pick.
        edit.setText("four");
        view.findViewById(R.id.lrc_search_button).performClick();

        // performItemClick needs an item view, so getView(0, null, list) makes one for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Before settling, the LrcView shows the get_lrc_from_net text; after settling the dialog
        // is gone and the file's line is current.
        assertEquals(play.getString(R.string.get_lrc_from_net), LyricsPageTest.lrcView(root, path).getText().toString());
        Host.settle(play);
        assertFalse(dialog.isAdded());
        assertEquals("Four words", LyricsPageTest.currentLine(LyricsPageTest.lrcView(root, path)));

        // The choice is kept: the pages made anew after a display mode switch read it again.
        LyricsPageTest.lrcView(root, path).performClick();
        Host.settle(play);
        // The LrcView is looked up again by path after the click rather than reused.
        assertEquals("Four words", LyricsPageTest.currentLine(LyricsPageTest.lrcView(root, path)));
    }
}

/*
 * Robolectric test of the queue dialog opened from the main screen's bar while s2 of three songs
 * plays. It checks the highlighted current row, the mode title and icon, playing a tapped row,
 * removing a row and clearing the queue after confirmation. After each action settle delivers
 * service intents and lays out the dialog window, so the ListView's rows match the queue.
 */
package com.prisario.music.dialog;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.host.Host;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.service.MusicPlayServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static com.prisario.music.service.MusicPlayServiceTest.ALL;
import static com.prisario.music.service.MusicPlayServiceTest.addSongs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueueListDialogTest {

    MainActivity activity;
    View root;

    <T extends Fragment> T fragment(Class<T> type) {
        return MusicPlayServiceTest.fragment(activity, type);
    }

    /**
     * Delivers service intents, settles the activity, then measures and lays out the dialog's
     * decor view at 700x1200. A ListView only creates child rows during layout, so getChildCount
     * would miss changes without this, and the final idle runs posted work.
     */
    void settle() {
        Host.deliverServices();
        Host.settle(activity);
        root.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 700, 1200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Title texts of the rows drawn in the accent colour (the current song). */
    String marked(QueueListDialog dialog, ListView list) {
        // Joins every highlighted title; it gives an empty string if no row is drawn in the accent
        // colour.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.current_list_music_title);
            if (title.getCurrentTextColor() == dialog.theme.accentColor) b.append(title.getText());
        }
        return b.toString();
    }

    @Test
    public void queueDialogMarksPlaysChangesModeRemovesAndClears() {
        List<Music> songs = addSongs(3);
        activity = Host.startMain();
        // Playback starts at the second song, so its row should be highlighted.
        MusicPlayService.play(activity, ALL, songs.get(1));
        Host.deliverServices();
        // The queue dialog opens from the main screen's queue button.
        activity.findViewById(R.id.main_bar_queue).performClick();
        Host.settle(activity);
        QueueListDialog dialog = fragment(QueueListDialog.class);
        root = dialog.getDialog().getWindow().getDecorView();
        settle();
        ListView list = root.findViewById(R.id.current_list_listview);
        TextView title = root.findViewById(R.id.current_list_title);
        // With 700x1200 all three rows fit, so the child count equals the queue size.
        assertEquals(3, list.getChildCount());
        assertEquals("s2", marked(dialog, list));
        // The title combines the play mode and the song count.
        assertEquals("Repeat all (3 songs)", title.getText().toString());

        // One press of the mode button moves from repeat-all to shuffle and changes the icon too.
        root.findViewById(R.id.current_list_mode).performClick();
        settle();
        assertEquals("Shuffle (3 songs)", title.getText().toString());
        assertEquals(R.drawable.mode_random, MusicPlayServiceTest.icon(root.findViewById(R.id.current_list_mode)));

        // Tapping row 0 plays s1 and moves the highlight to it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertEquals("s1", MyApplication.instance.getCurrentMusic().getTitle());
        assertEquals("s1", marked(dialog, list));

        // Removing the third row leaves the first two songs in order, and the title count drops to
        // 2.
        list.getChildAt(2).findViewById(R.id.current_list_remove).performClick();
        settle();
        assertEquals(List.of(songs.get(0), songs.get(1)), MyApplication.instance.getPlayQueue().getMusicList());
        assertEquals(2, list.getChildCount());
        assertEquals("Shuffle (2 songs)", title.getText().toString());

        // The delete button opens a ClearDialog, and only its OK button empties the queue.
        root.findViewById(R.id.current_list_delete).performClick();
        Host.settle(activity);
        fragment(ClearDialog.class).getDialog().findViewById(R.id.dialog_button_ok).performClick();
        settle();
        assertEquals(0, MyApplication.instance.getPlayQueue().size());
        assertEquals(0, list.getChildCount());
    }
}

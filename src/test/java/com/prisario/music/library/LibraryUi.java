/*
 * Supplies what the library tests share: a @Before that registers the media store and adds three
 * songs, lookups of ConfigManager sets by title, and helpers that find the top fragment, its rows
 * and the latest dialog. It also has helpers that click, tap menu entries, drag and go back. Each
 * move ends with settle(), which delivers service work and settles the activity, so the next
 * assertion sees the updated screen.
 */
package com.prisario.music.library;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The songs of the library tests and the user's moves on the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryUi {
    /**
     * Each test sets this when it starts a screen; top, dialog, settle and back all read it, so
     * they fail until it is set.
     */
    BaseActivity activity;

    @Before
    public void songs() {
        Host.registerMedia();
        // Ann has Bravo and alpha, Pop has Bravo and Charlie, and folder a has Bravo and alpha;
        // the set assertions rely on these groupings.
        Host.addSong("Bravo", "Ann", "First", "Pop", 180000, "/sdcard/Music/a/bravo.mp3");
        Host.addSong("alpha", "Ann", "Second", "Rock", 200000, "/sdcard/Music/a/alpha.mp3");
        Host.addSong("Charlie", "Bob", "Third", "Pop", 210000, "/sdcard/Music/b/charlie.mp3");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<Music> songs(MusicSet set) {
        return ConfigManager.getInstance().getMusicList(set);
    }

    /**
     * Each item must be a Music or a MusicSet, or the cast fails; the result is List.toString of
     * the titles or names, such as "[alpha, Bravo]".
     */
    static String names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof Music ? ((Music) item).getTitle() : ((MusicSet) item).getName());
        }
        return names.toString();
    }

    static String playlists() {
        return names(ConfigManager.getInstance().getPlaylists(true));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    RecyclerView list() {
        return top().getView().findViewById(R.id.recyclerview);
    }

    /** The dialog shown last. */
    View dialog() {
        return dialogFragment().getView();
    }

    void closeDialog() {
        // settle lets the dismissal take effect before the next dialog lookup.
        dialogFragment().dismiss();
        settle();
    }

    DialogFragment dialogFragment() {
        // Scans from the end of the fragment list, so the dialog added last wins; throws when no
        // dialog is shown.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment) {
                return (DialogFragment) fragments.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    Class<?> dialogClass() {
        return dialogFragment().getClass();
    }

    /** The first text of each shown row of the list. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the children laid out now are read, and rows without a music_item_title view,
            // such as a header, are skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.music_item_title);
            if (title != null) {
                rows.add(title.getText().toString());
            }
        }
        return rows;
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.music_item_title);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + rows(list));
    }

    void settle() {
        Host.deliverServices();
        Host.settle(activity);
    }

    void click(View view) {
        // performClick returns true only when a listener handled the click, so a view without one
        // fails here.
        assertTrue(view.performClick());
        settle();
    }

    void clickPopup(int id) {
        // Reads the newest PopupWindow the app showed, so this must come right after the click
        // that opens the menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(id));
    }

    /** Taps the entry of a menu or list dialog whose view id (or text) is entry. */
    void clickItem(int listId, Object entry) {
        AdapterView<?> list = dialog().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            TextView name = item.findViewById(R.id.text_item);
            // An Integer entry matches the item's view id, and a String entry matches its
            // text_item label; each item is built fresh from the adapter, with its position passed
            // as both position and id.
            if (entry.equals(item.getId()) || name != null && entry.equals(name.getText().toString())) {
                list.performItemClick(item, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(entry + " not in the menu");
    }

    /** Drags the row at adapter position from onto the row at to, as ItemTouchHelper does. */
    void drag(RecyclerView list, int from, int to) throws Exception {
        // The helper must be the list's first item decoration. Its callback is private, so it is
        // read by reflection and onMove is called directly, without touch events; both positions
        // need laid-out view holders, because findViewHolderForAdapterPosition gives null for rows
        // that are off screen.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ((ItemTouchHelper.Callback) field.get(helper)).onMove(list,
                list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        settle();
    }

    void back() {
        activity.onBackPressed();
        settle();
    }
}

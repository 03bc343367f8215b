/*
 * Robolectric tests of the play screen. Each test adds songs, starts playback of the first song
 * through MusicPlayService, then builds MusicPlayActivity. Every click is followed by delivering
 * the started service intents and settling the activity, so the views show the service's new state
 * before the assertions run. The tests cover the controls, the page swiper that follows queue
 * order and shuffle, and the queue page with its play, drag-reorder, save and clear actions.
 */
package com.prisario.music.activity.album;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.Host;
import com.prisario.music.service.MusicPlayServiceTest;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static com.prisario.music.service.MusicPlayServiceTest.ALL;
import static com.prisario.music.service.MusicPlayServiceTest.addSongs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

    MusicPlayActivity activity;

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks only start service intents, so they are delivered and the activity is settled before
     * the caller reads the views.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
        Host.deliverServices();
        Host.settle(activity);
    }

    <T extends Fragment> T fragment(Class<T> type) {
        return MusicPlayServiceTest.fragment(activity, type);
    }

    /**
     * Playback starts before the activity is built, so the screen opens on a song that is already
     * playing.
     */
    void start(List<Music> songs) {
        MusicPlayService.play(MyApplication.instance, ALL, songs.get(0));
        Host.deliverServices();
        activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Host.settle(activity);
    }

    @Test
    public void controlsFollowAndDrivePlayback() {
        List<Music> songs = addSongs(3);
        start(songs);
        assertEquals("s1", text(R.id.music_play_title));
        assertEquals("Artist1", text(R.id.music_play_artist));
        // The songs from addSongs last 100 s, which also sets the seek bar's maximum of 100000 ms.
        assertEquals("1:40", text(R.id.music_play_total_time));
        SeekBar seek = activity.findViewById(R.id.music_play_progress);
        assertEquals(100000, seek.getMax());
        // After 2.1 s of main-looper time the elapsed label shows whole seconds, "0:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", text(R.id.music_play_curr_time));
        // dragging the seek bar to its middle seeks there
        long t = SystemClock.uptimeMillis();
        // Down and up at half the bar's width maps to 50000 of 100000 ms; the seek checked below
        // allows 600 ms of slack.
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seek.getWidth() / 2, 5, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seek.getWidth() / 2, 5, 0));
        Host.deliverServices();
        assertEquals(50000, MyApplication.instance.getPlayer().getCurrentPosition(), 600);
        assertEquals("0:50", text(R.id.music_play_curr_time));

        View playPause = activity.findViewById(R.id.music_play_control_play_pause);
        // The play/pause button is selected while the player is playing.
        assertTrue(playPause.isSelected());
        click(R.id.music_play_control_play_pause);
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
        assertFalse(playPause.isSelected());
        // Next moves to s2, and previous then returns to the first song.
        click(R.id.music_play_control_next);
        assertEquals("s2", text(R.id.music_play_title));
        click(R.id.music_play_control_previous);
        assertEquals(songs.get(0), MyApplication.instance.getCurrentMusic());

        ImageView mode = activity.findViewById(R.id.music_play_control_model);
        // The mode starts at list cycle, and one click switches it to random.
        assertEquals(R.drawable.mode_list_cycle, MusicPlayServiceTest.icon(mode));
        click(R.id.music_play_control_model);
        assertEquals(R.drawable.mode_random, MusicPlayServiceTest.icon(mode));

        // The favourite flag is saved for the current song, and the button shows it as selected.
        click(R.id.music_play_control_favourite);
        assertTrue(ConfigManager.getInstance().isFavourite(songs.get(0).getId()));
        assertTrue(activity.findViewById(R.id.music_play_control_favourite).isSelected());

        // The add, detail and remove buttons each open their own dialog fragment.
        click(R.id.music_play_control_add);
        assertNotNull(fragment(AddToPlaylistDialog.class));
        click(R.id.music_play_control_detail);
        assertNotNull(fragment(SongDetailDialog.class));
        click(R.id.music_play_control_remove);
        assertNotNull(fragment(ClearDialog.class));
        click(R.id.music_play_control_equalizer);
        // The equalizer button starts ActivityEqualizer, and share starts a chooser intent.
        assertEquals(ActivityEqualizer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.music_play_control_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void pagerFollowsTheQueueAndItsShuffleAndASwipePlays() {
        List<Music> songs = addSongs(4);
        start(songs);
        PlayContentFragment content = fragment(PlayContentFragment.class);
        assertEquals(songs, content.songs);
        click(R.id.music_play_control_model); // random
        List<Integer> order = MyApplication.instance.getPlayQueue().getPlayOrder();
        for (int i = 0; i < 4; i++) {
            assertEquals(songs.get(order.get(i)), content.songs.get(i));
        }
        // A fast horizontal fling moves to the next page, and two seconds of looper time let the
        // scroll finish before the new song plays.
        content.pager.fling(5000, 0); // a swipe to the next page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.deliverServices();
        assertEquals(content.songs.get(1), MyApplication.instance.getCurrentMusic());
        assertEquals(content.songs.get(1).getTitle(), text(R.id.music_play_title));
    }

    @Test
    public void queuePageShowsPlaysReordersSavesAndClears() {
        List<Music> songs = addSongs(3);
        start(songs);
        click(R.id.music_play_extra);
        PlayExtraFragment extra = fragment(PlayExtraFragment.class);
        assertTrue(extra.isVisible());
        String title = activity.getString(R.string.now_playing);
        assertEquals(title + "(1/3)", text(R.id.music_play_now_playing));
        RecyclerView list = extra.getView().findViewById(R.id.recyclerview);
        // Tapping the third row plays it, so the counter moves from (1/3) to (3/3).
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.deliverServices();
        assertEquals(songs.get(2), MyApplication.instance.getCurrentMusic());
        assertEquals(title + "(3/3)", text(R.id.music_play_now_playing));
        // a touch drag of the first row's image two rows down (the first move takes the gesture),
        // the service running between the moves
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // x is half of the album image's right edge, a point inside the image, and y is the row's
        // vertical middle.
        float x = row.findViewById(R.id.music_item_album).getRight() / 2f, y = row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three moves at 0.25, 1.25 and 2.25 row heights below the start, with the service and
        // activity settled after each move.
        for (float rows = 0.25f; rows < 3; rows++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + rows * row.getHeight(), 0));
            Host.deliverServices();
            Host.settle(activity);
        }
        // Releasing 2.25 rows down puts s1 last; the playing s3 moves to position 2, giving (2/3).
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 2.25f * row.getHeight(), 0));
        Host.deliverServices();
        assertEquals(List.of(songs.get(1), songs.get(2), songs.get(0)), MyApplication.instance.getPlayQueue().getMusicList());
        assertEquals(title + "(2/3)", text(R.id.music_play_now_playing));

        click(R.id.music_play_save);
        DialogFragment save = fragment(NewPlaylistDialog.class);
        ((EditText) save.getDialog().findViewById(R.id.new_playlist_edittext)).setText("Mine");
        save.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        // The first playlist from getPlaylists(false) is the one just saved.
        MusicSet mine = ConfigManager.getInstance().getPlaylists(false).get(0);
        assertEquals("Mine", mine.getName());
        assertEquals(3, ConfigManager.getInstance().getMusicList(mine).size());

        // Clearing after confirmation empties the queue, and the counter reads (0/0).
        click(R.id.music_play_clear);
        fragment(ClearDialog.class).getDialog().findViewById(R.id.dialog_button_ok).performClick();
        Host.deliverServices();
        Host.settle(activity);
        assertEquals(0, MyApplication.instance.getPlayQueue().size());
        assertEquals(title + "(0/0)", text(R.id.music_play_now_playing));
    }
}

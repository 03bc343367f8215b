/*
 * Tests playback both through MusicPlayService's static senders and directly on MusicPlayer, with
 * songs s1 to s4 added before each test. Steps that go through the service send an intent and call
 * Host.deliverServices before checking. The player-level tests call MusicPlayer and read
 * PlayList's order and current index. Private state, such as the MediaPlayer and the remote
 * control client's metadata, is read by reflection through field. WidgetTest reuses the static
 * ALL, addSongs and icon.
 */
package com.prisario.music.service;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {

    /**
     * The set with id -1 is passed wherever all songs are meant: to getMusicList, play and
     * enqueue.
     */
    public static final MusicSet ALL = new MusicSet(-1, "");
    MyApplication app;
    List<Music> songs;

    /** Inserts songs s1..sn, of 100 s times their number. */
    public static List<Music> addSongs(int n) {
        Host.registerMedia();
        for (int i = 1; i <= n; i++) {
            // Lengths are 100000 ms times the number, so s4 lasts 400000 ms, the value the
            // lock-screen check expects.
            Host.addSong("s" + i, "Artist" + i, "Album" + i, "Pop", 100000 * i, "/sdcard/Music/s" + i + ".mp3");
        }
        // Tests index into this list as s1 first, so songs.get(1) is s2, as the first assertions
        // confirm.
        return ConfigManager.getInstance().getMusicList(ALL);
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of that type, or null when there is none.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    public static int icon(View view) {
        // Works only for drawables created from a resource id, which the shadow records.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, so the
        // field must be declared there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Before
    public void setUp() {
        app = MyApplication.instance;
        songs = addSongs(4);
    }

    String current() {
        Music m = app.getCurrentMusic();
        return m == null ? null : m.getTitle();
    }

    void send(String action) {
        MusicPlayService.sendAction(app, action);
        Host.deliverServices();
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void serviceRunsEveryPlaybackAction() throws Exception {
        MusicPlayService.play(app, ALL, songs.get(1));
        Host.deliverServices();
        // The MediaPlayer is fetched after play, so the fade and focus checks can read its shadow.
        MediaPlayer media = (MediaPlayer) field(app.getPlayer(), "mediaPlayer");
        assertEquals("s2", current());
        assertTrue(app.getPlayer().isPlaying());
        // The set with id -2 lists s2 first after this play.
        assertEquals("s2", ConfigManager.getInstance().getMusicList(new MusicSet(-2, "")).get(0).getTitle());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        // fade in: silent at the start, full volume after the 20 steps
        assertEquals(0f, shadowOf(media).getLeftVolume(), 0.01);
        // 1200 ms is long enough for the whole fade-in to reach full volume.
        idle(1200);
        assertEquals(1f, shadowOf(media).getLeftVolume(), 0.01);

        send("music_action_play_pause");
        // MusicPlayer reports not playing at once, while the MediaPlayer runs on until the
        // fade-out ends. It then stops at zero volume, and audio focus is given up.
        assertFalse(app.getPlayer().isPlaying());
        assertTrue(shadowOf(media).isReallyPlaying()); // fading out
        idle(1200);
        assertFalse(shadowOf(media).isReallyPlaying());
        assertEquals(0f, shadowOf(media).getLeftVolume(), 0.01);
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
        send("music_action_play_pause");
        assertTrue(app.getPlayer().isPlaying());

        PlayList queue = app.getPlayQueue();
        // Trace: [s1,s2,s3,s4] minus s4 gives [s1,s2,s3]; moving index 0 to 2 gives [s2,s3,s1];
        // index 1 is then s3. The expected list shows the three sends take effect in send order.
        MusicPlayService.removeMusic(app, songs.get(3));
        MusicPlayService.moveMusic(app, 0, 2);
        MusicPlayService.playAt(app, 1);
        Host.deliverServices();
        assertEquals(List.of(songs.get(1), songs.get(2), songs.get(0)), queue.getMusicList());
        assertEquals("s3", current());
        MusicPlayService.enqueue(app, songs.get(3));
        Host.deliverServices();
        assertEquals(4, queue.size());
        // After the clear, enqueueing ALL into the empty queue restores s1 to s4 in order and, as
        // asserted, does not start playback.
        MusicPlayService.sendAction(app, MusicPlayService.ACTION_CLEAR);
        MusicPlayService.enqueue(app, ALL);
        Host.deliverServices();
        assertEquals(songs, queue.getMusicList());
        assertFalse(app.getPlayer().isPlaying());

        send("music_action_stop");
        assertFalse(app.getPlayer().isPlaying());
    }

    @Test
    public void nextAndPreviousFollowThePlayModeAtTheQueueEnds() {
        MusicPlayer player = app.getPlayer();
        // list cycle (the default, 2): both ends wrap, a completed last song starts the first
        player.play(ALL, songs.get(3));
        player.next();
        assertEquals("s1", current());
        player.previous();
        assertEquals("s4", current());
        player.onCompletion(null);
        assertEquals("s1", current());
        assertTrue(player.isPlaying());
        // random (3): the order holds each song once, current first; next and previous walk it
        player.changePlayMode();
        // The play order maps steps to queue indexes; with s1 current at index 0, the first entry
        // is 0.
        ArrayList<Integer> order = app.getPlayQueue().getPlayOrder();
        assertEquals(0, (int) order.get(0));
        assertEquals(List.of(0, 1, 2, 3), order.stream().sorted().collect(java.util.stream.Collectors.toList()));
        // i % 4 makes the fourth next return to order[0], the start of the walk; previous then
        // steps back to order[3].
        for (int i = 1; i <= 4; i++) {
            player.next();
            assertEquals(songs.get(order.get(i % 4)), app.getCurrentMusic());
        }
        player.previous();
        assertEquals(songs.get(order.get(3)), app.getCurrentMusic());
        // single cycle (0): a completed song repeats, next still moves on
        player.changePlayMode();
        // playAt(1) makes s2 current; in this mode completion replays s2, while next still goes to
        // s3.
        player.playAt(1);
        player.onCompletion(null);
        assertEquals("s2", current());
        player.next();
        assertEquals("s3", current());
        // list (1): completion moves on, but stops after the last song
        player.changePlayMode();
        // From s3, completion moves to s4; at s4, the last song, completion leaves s4 current and
        // stops.
        player.onCompletion(null);
        assertEquals("s4", current());
        player.onCompletion(null);
        assertEquals("s4", current());
        assertFalse(player.isPlaying());
    }

    @Test
    public void queueMovesAndRemovalsKeepTheCurrentSong() {
        MusicPlayer player = app.getPlayer();
        PlayList queue = app.getPlayQueue();
        player.play(ALL, songs.get(1));
        // Trace: [s1,s2,s3,s4] with s2 at 1. Moving 1 to 3 gives [s1,s3,s4,s2], and the index
        // follows s2 to 3. Moving 0 to 3 gives [s3,s4,s2,s1], shifting s2 down to 2.
        player.move(1, 3);
        assertEquals(3, queue.getCurrentIndex());
        player.move(0, 3);
        assertEquals(2, queue.getCurrentIndex());
        assertEquals("s2", current());
        player.move(0, 9); // out of range: nothing moves
        assertEquals(List.of(songs.get(2), songs.get(3), songs.get(1), songs.get(0)), queue.getMusicList());
        // a song before the current one: the same song stays current
        player.remove(songs.get(2));
        // Removing s3 from [s3,s4,s2,s1] gives [s4,s2,s1], so the index drops from 2 to 1.
        assertEquals(1, queue.getCurrentIndex());
        assertEquals("s2", current());
        // the current song: the next one plays
        player.remove(songs.get(1));
        assertEquals("s1", current());
        assertTrue(player.isPlaying());
        // the current last song: the first one becomes current
        player.remove(songs.get(0));
        assertEquals("s4", current());
        // an enqueued song already queued is not added again
        player.enqueue(songs.get(3));
        assertEquals(1, queue.size());
        // the only song: the queue is cleared and nothing plays
        player.remove(songs.get(3));
        assertNull(app.getCurrentMusic());
        assertFalse(player.isPlaying());
        // enqueueing into the empty queue makes its first song current without playing it
        player.enqueue(new MusicSet(-1, ""));
        assertEquals("s1", current());
        assertFalse(player.isPlaying());
    }

    @Test
    public void notificationAndLockScreenShowThePlayingSong() throws Exception {
        MusicPlayService.play(app, ALL, songs.get(2));
        Host.deliverServices();
        MusicPlayService service = null;
        // The service is started by intent, not built here, so it is found among the application's
        // listeners.
        for (PlayerListener l : app.listeners) {
            if (l instanceof MusicPlayService) service = (MusicPlayService) l;
        }
        Notification n = shadowOf(service).getLastForegroundNotification();
        // Each RemoteViews is applied into a new FrameLayout to get real views whose text and
        // clicks can be checked.
        View small = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Artist3", ((TextView) small.findViewById(R.id.notify_msg)).getText().toString());
        View big = n.bigContentView.apply(app, new FrameLayout(app));
        // The big view joins title and artist with a hyphen; the small view shows the artist
        // alone.
        assertEquals("s3-Artist3", ((TextView) big.findViewById(R.id.notify_text)).getText().toString());
        // Clicks on the applied views reach the service, as the change from s3 to s4 shows.
        big.findViewById(R.id.notify_next).performClick();
        Host.deliverServices();
        assertEquals("s4", current());
        // The lock-screen metadata is read from the private remoteControlClient's bundle; it must
        // hold s4's title, artist and 400000 ms length.
        Bundle meta = (Bundle) field(field(service, "remoteControlClient"), "mMetadata");
        assertEquals("s4", meta.getString("7"));
        assertEquals("Artist4", meta.getString("2"));
        assertEquals(400000L, meta.getLong("9"));
        // The notification is applied again, because the earlier views were built before the song
        // changed.
        small = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        small.findViewById(R.id.notify_play_pause).performClick();
        Host.deliverServices();
        assertFalse(app.getPlayer().isPlaying());
        // Pausing takes the service out of the foreground; exit then makes it stop itself.
        assertTrue(shadowOf(service).isForegroundStopped());
        small.findViewById(R.id.notify_exit).performClick();
        Host.deliverServices();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

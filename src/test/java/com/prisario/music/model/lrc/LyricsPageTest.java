/*
 * Drives the lyrics page through the real screens under Robolectric. song writes an .lrc file
 * beside a registered song path, and playAndOpen starts playback from the main screen, then builds
 * the play activity from the intent its play bar started. lrcView finds the shown LrcView whose
 * tag equals a song path. Rendering is checked by drawing into a bitmap-backed canvas and reading
 * Robolectric's recorded text calls, so the main looper must be moved on with advance before the
 * current line changes with playback.
 */
package com.prisario.music.model.lrc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.host.Host;
import com.prisario.music.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LyricsPageTest {

    /**
     * Three timed lines at 0.5 s, 3 s and 6 s after a title tag: advancing 3500 ms lands inside
     * the second line, and 3000 ms more lands inside the third.
     */
    static final String LRC = "[ti:One]\n[00:00.50]First line\n[00:03.00]Second line\n[00:06.00]Third line\n";

    /** A song in the device's Music folder, with lyrics beside it when lrc is not null. */
    static String song(String title, String lrc) throws IOException {
        // No .mp3 file is written here; its path is only handed to Host.addSong, while the .lrc
        // shares the same folder and base name.
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        if (lrc != null) {
            Files.write(new File(dir, title + ".lrc").toPath(), lrc.getBytes(StandardCharsets.UTF_8));
        }
        String path = new File(dir, title + ".mp3").getPath();
        Host.addSong(title, "Artist", "Album", "Pop", 60000, path);
        return path;
    }

    /** Plays all songs from the main screen and opens the play screen from its play bar. */
    static MusicPlayActivity playAndOpen(MainActivity main) {
        main.findViewById(R.id.main_local_play).performClick();
        Host.deliverServices();
        main.findViewById(R.id.main_play_bar).performClick();
        // Under Robolectric the click only records the started intent, so the play activity is
        // built from that intent and set up here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        Host.settle(play);
        return play;
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown LrcView bound to the song at path. */
    static LrcView lrcView(View view, String path) {
        // Matching both the tag and isShown picks the visible view for one song, so the same
        // lookup still works after the player moves to another song.
        if (view instanceof LrcView && view.isShown() && path.equals(view.getTag())) {
            return (LrcView) view;
        }
        // Depth-first search in child order; the first match wins, and null means no shown view
        // carries that path.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LrcView found = lrcView(((ViewGroup) view).getChildAt(i), path);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the view draws: the first text drawn is the current line. */
    static ShadowCanvas draw(View view) {
        // 720 by 400 gives the view a real bitmap to draw into; only the recorded text calls are
        // read back, never the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    static String currentLine(View view) {
        ShadowCanvas canvas = draw(view);
        // Returns null when nothing was drawn, instead of failing on index 0.
        return canvas.getTextHistoryCount() == 0 ? null : canvas.getDrawnTextEvent(0).text;
    }

    @Test
    public void lyricsPageFollowsPlaybackAndTapTogglesDisplayMode() throws IOException {
        Host.registerMedia();
        String one = song("One", LRC);
        String two = song("Two", null);
        MusicPlayActivity play = playAndOpen(Host.startMain());
        View root = play.getWindow().getDecorView();

        LrcView lrc = lrcView(root, one);
        assertNotNull(lrc);
        ShadowCanvas canvas = draw(lrc);
        // Draw order carries meaning: event 0 is the current line in the skin's accent colour, and
        // event 1 is the line after it.
        assertEquals("First line", canvas.getDrawnTextEvent(0).text);
        assertEquals(MyApplication.instance.skinTheme.accentColor, canvas.getDrawnTextEvent(0).paint.getColor());
        assertEquals("Second line", canvas.getDrawnTextEvent(1).text);
        // Counted from when the page opened, about 3.5 s is past the 3 s stamp but short of 6 s; 3
        // s more reaches about 6.5 s.
        advance(3500);
        assertEquals("Second line", currentLine(lrc));
        advance(3000);
        assertEquals("Third line", currentLine(lrc));

        // The next song has no lyrics: its page shows the hint (compact mode: plain text, no search).
        play.findViewById(R.id.music_play_control_next).performClick();
        Host.deliverServices();
        Host.settle(play);
        // Looked up again by path, because the shown view must now carry the second song's path.
        lrc = lrcView(root, two);
        assertNotNull(lrc);
        assertEquals(play.getString(R.string.no_lrc_1), lrc.getText().toString());
        assertEquals(View.GONE, ((View) lrc.getParent()).findViewById(R.id.play_lrc_search).getVisibility());
        // After switchToText, the first drawn text is the hint as well, so text and drawing agree.
        lrc.switchToText();
        assertEquals(play.getString(R.string.no_lrc_1), currentLine(lrc));

        // A tap switches to full-screen lyrics, with the search button and the hint that names it.
        lrc.performClick();
        Host.settle(play);
        // The mode change is stored in AppSettings, and the view is fetched again after settling
        // rather than reused.
        assertTrue(AppSettings.getInstance().isLrcFullScreen());
        lrc = lrcView(root, two);
        assertEquals(View.VISIBLE, ((View) lrc.getParent()).findViewById(R.id.play_lrc_search).getVisibility());
        assertTrue(lrc.getText().toString().startsWith("No lyrics. Tap"));
    }
}

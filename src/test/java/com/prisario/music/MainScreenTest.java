/*
 * Robolectric test that puts two songs into the media store, opens the main screen, and checks
 * that the local-songs counter shows their number and that a Favourites entry appears among the
 * screen's texts.
 */
package com.prisario.music;

import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenShowsSongCountAndFavourites() {
        // The media store is registered before any songs are added to it.
        Host.registerMedia();
        Host.addSong("One", "Artist A", "Album A", "Pop", 180000, "/sdcard/Music/one.mp3");
        Host.addSong("Two", "Artist B", "Album B", "Rock", 200000, "/sdcard/Music/two.mp3");
        MainActivity activity = Host.startMain();
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        // The counter shows the song count in brackets, here 2 for the two songs added.
        assertEquals("(2)", ((TextView) activity.findViewById(R.id.main_local_count)).getText().toString());
        // On failure the message lists every text found on the screen.
        assertTrue(texts.toString(), texts.contains("Favourites"));
    }
}

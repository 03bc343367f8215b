/*
 * Checks ConfigManager against the three songs LibraryUi adds before each test: which songs each
 * negative set id selects, and how recent plays, favourites and playlists keep their order and
 * counts. Each step builds on the state left by the steps before it.
 */
package com.prisario.music.library;

import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigManagerRulesTest extends LibraryUi {

    @Test
    public void eachSetIdGivesItsSongsAndCounts() {
        ConfigManager config = ConfigManager.getInstance();
        List<Music> all = songs(new MusicSet(-1, ""));
        assertEquals("[alpha, Bravo, Charlie]", names(all));
        // Id -4 named Ann gives Ann's two songs, and -5 named First gives album First, which only
        // Bravo is on.
        assertEquals("[alpha, Bravo]", names(songs(new MusicSet(-4, "Ann"))));
        assertEquals("[Bravo]", names(songs(new MusicSet(-5, "First"))));
        // The third album set is Third, which holds only Charlie.
        MusicSet third = config.getMusicSets(-5).get(2);
        assertEquals("[Charlie]", names(songs(third)));
        assertEquals("[alpha, Bravo]", names(songs(new MusicSet(-6, "/sdcard/Music/a"))));
        assertEquals("[Bravo, Charlie]", names(songs(new MusicSet(-8, "Pop"))));
        assertEquals(3, config.getCount(-3));

        config.addRecentPlay(all.get(2));
        config.addRecentPlay(all.get(0));
        // Charlie was played before alpha, so the newest play comes first.
        assertEquals("[alpha, Charlie]", names(songs(new MusicSet(-2, ""))));
        config.removeMusic(all.get(0).getId(), 0, -1);
        assertEquals("[Charlie]", names(songs(new MusicSet(-2, ""))));

        assertTrue(config.addMusicToPlaylist(all.get(1).getId(), 1));
        // Adding the same song to playlist 1 a second time is refused.
        assertFalse(config.addMusicToPlaylist(all.get(1).getId(), 1));
        assertTrue(config.isFavourite(all.get(1).getId()));
        assertEquals(1, config.getCount(1));

        MusicSet mix = config.createPlaylist("Mix");
        assertTrue(mix.getId() > 1);
        assertTrue(config.addListToPlaylist(all, mix));
        config.saveMusicOrder(mix, java.util.Arrays.asList(all.get(2), all.get(0), all.get(1)));
        assertEquals("[Charlie, alpha, Bravo]", names(songs(mix)));
        // Alpha is deleted from the media store directly, not through ConfigManager; the playlist
        // then shows and counts only the songs still there, so three become two.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + " = ?", new String[] { String.valueOf(all.get(0).getId()) });
        assertEquals("[Charlie, Bravo]", names(songs(mix)));
        assertEquals(2, config.getCount(mix.getId()));
        config.deletePlaylist(mix.getId());
        assertEquals("[Favourites]", playlists());
        assertEquals(0, config.getCount(mix.getId()));
    }
}

package com.prisario.music.host;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: the media library stand-in, the songs, the
 * durations Robolectric's MediaPlayer reports, and starting and reading the main screen.
 */
public final class Host {

    public static void registerMedia() {
        // MediaStore's content URIs use the "media" authority, so every resolver call in addSong
        // reaches MediaLibraryProvider once this has run.
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
    }

    /** Inserts a song into the media library and tells MediaPlayer its duration. */
    public static void addSong(String title, String artist, String album, String genre, int duration, String path) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        // parseId reads the new row id from the last path segment of the returned Uri, so the
        // provider's insert must return a Uri ending in that id.
        long id = ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
        values = new ContentValues();
        values.put(MediaStore.Audio.Genres.NAME, genre);
        // A genre row is inserted for every song; whether songs with the same genre name end up
        // sharing one row depends on the provider.
        long genreId = ContentUris.parseId(resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values));
        values = new ContentValues();
        values.put(MediaStore.Audio.Genres.Members.AUDIO_ID, id);
        // Links the song to the genre through that genre's members table on the "external" volume,
        // using the two ids inserted above.
        resolver.insert(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), values);
        // The duration is registered for both the plain path and a file Uri of the same path, so a
        // player given either form reports it; the second MediaInfo argument gives no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path))),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** One song a line: title|artist|album|genre|duration in ms|file path. */
    public static int loadSongs(Path file) throws IOException {
        int count = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            // For example "Song|Artist|Album|Pop|180000|/music/a.mp3" splits into six fields.
            // split drops trailing empty fields, so "a|b|c|d|5|" gives five fields and is skipped,
            // like blank lines. Fields after the sixth are ignored.
            String[] f = line.split("\\|");
            if (f.length < 6) {
                continue;
            }
            // A duration that is not an integer throws NumberFormatException and ends the load,
            // but the songs already added stay in the library.
            addSong(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), Integer.parseInt(f[4].trim()), f[5].trim());
            count++;
        }
        // Counts the lines actually inserted, not the lines read.
        return count;
    }

    /**
     * Keyed by service class name and shared by every deliverServices call, so later intents for a
     * class reuse the same created service.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Robolectric records started services without running them; the host runs each recorded
     * intent through its service (created once per service class), as the system would.
     */
    @SuppressWarnings("unchecked")
    public static void deliverServices() {
        Intent intent;
        // Each call removes one recorded intent, so the loop ends once every started service has
        // been delivered.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Only explicit intents work here; an intent without a component has no class name to
            // look up.
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            // A controller whose service belongs to an earlier application instance is replaced,
            // so a service is never run against a stale application.
            if (controller == null || controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            // The service gets flags 0 and start id 1 on every delivery.
            controller.withIntent(intent).startCommand(0, 1);
        }
        // Runs work the services posted to the main thread while handling their commands.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity startMain() {
        // setup takes the activity through create, start, post-create, resume and making it
        // visible before settle runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    /** Runs the main looper until the background loads have delivered, and lays the window out. */
    public static void settle(Activity activity) {
        // Thirty rounds of idling and 20 ms sleeps give background threads about 600 ms to post
        // results for the next idle to run. Loads that take longer are not waited for.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        View root = activity.getWindow().getDecorView();
        // Exact 720 by 1280 specs give the same layout whatever the window reports, and writePng
        // draws at this size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Runs anything that measuring or layout posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any of its ancestors is not visible, so hidden
        // subtrees add nothing.
        if (!view.isShown()) {
            return;
        }
        // Subclasses of TextView count too. Parents come before their children (depth first), and
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void writePng(View root, File file) throws IOException {
        // createBitmap rejects a zero width or height, so the view must already be laid out, as
        // settle does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

package com.prisario.music.host;

import com.prisario.music.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric, its host here: registers the media library stand-in, inserts the
 * songs of the file named first on the command line, starts MainActivity, prints what the main screen
 * shows and writes a PNG of it (second argument, default target/main-screen.png).
 */
public final class Start {

    public static void main(String[] args) {
        // Robolectric instruments the Android classes itself rather than loading preinstrumented
        // jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnit creates Launch itself and the test method takes no arguments, so the paths travel
        // as system properties. Relative paths resolve against the working directory.
        System.setProperty("start.songs", args.length > 0 ? args[0] : "songs.txt");
        System.setProperty("start.png", args.length > 1 ? args[1] : "target/main-screen.png");
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes View.draw produce real pixels, so the PNG shows the screen.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // The provider is registered before any song is inserted or the activity queries the
            // library.
            Host.registerMedia();
            int songs = Host.loadSongs(Paths.get(System.getProperty("start.songs")));
            MainActivity activity = Host.startMain();
            System.out.println("Songs inserted: " + songs);
            System.out.println("Main screen:");
            for (String text : Host.texts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            File png = new File(System.getProperty("start.png"));
            Host.writePng(activity.getWindow().getDecorView(), png);
            System.out.println("Screenshot: " + png.getPath());
        }
    }
}

/*
 * Robolectric tests of the equalizer screen and the play screen's visualizer. Each test starts as
 * a fresh app run with the EqualizerController singleton cleared and one song stored. Through
 * reflection, the tests read the controller's effects, check they are bound to the player's audio
 * session, and compare their levels with what the bars, knobs, preset menus and switch show.
 * Drags, knob turns, menu picks and name entry go through small helpers that dispatch touches or
 * click items in the latest shown dialog.
 */
package com.prisario.music.equalizer;

import android.app.Dialog;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.EqualizerEffectView;
import com.prisario.music.model.equalizer.RotatView;
import com.prisario.music.view.ColorProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    @Before
    public void newRun() {
        // Each test is a new run of the app: the controller singleton of an earlier run is gone.
        ReflectionHelpers.setStaticField(EqualizerController.class, "instance", null);
        // One song is enough for the player to have an audio session for the effects to bind to.
        Host.registerMedia();
        Host.addSong("One", "Artist A", "Album A", "Pop", 180000, "/sdcard/Music/one.mp3");
    }

    @Test
    public void equalizerScreenDrivesTheAudioEffectsOfThePlayersSession() {
        ActivityEqualizer activity = openFromPlayScreen();
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        // A fresh screen shows the Normal preset and no reverb, and the equalizer effect starts
        // off.
        assertTrue(texts.toString(), texts.contains("Normal") && texts.contains("Reverb: None"));
        Equalizer eq = effect(Equalizer.class);
        assertFalse(eq.getEnabled());

        // on; drag band 1 to the top and band 5 to the bottom
        click(activity, R.id.equalizer_switch);
        // The switch enables the equalizer, bass boost and reverb together.
        assertTrue(eq.getEnabled() && effect(BassBoost.class).getEnabled() && effect(PresetReverb.class).getEnabled());
        ColorProgressBar[] bars = bars(activity);
        // Touching a bar at y 0 sets its band to the top level of 1500, and touching at the bar's
        // height sets it to the bottom level of -1500.
        drag(bars[0], 0, 0);
        drag(bars[4], 0, bars[4].getHeight());
        assertEquals(1500, eq.getBandLevel((short) 0));
        assertEquals(-1500, eq.getBandLevel((short) 4));
        // A manual band change shows "Custom" in place of a preset name.
        assertEquals("Custom", text(activity, R.id.equalizer_preset));

        // a preset from the effect menu, the first one (Normal) as well
        click(activity, R.id.equalizer_preset);
        pick("Normal");
        assertLevels(eq, 0, 0, 0, 0, 0);
        click(activity, R.id.equalizer_preset);
        pick("Rock");
        assertEquals("Rock", text(activity, R.id.equalizer_preset));
        assertLevels(eq, 500, 300, -100, 300, 500);
        // With levels spanning -1500..1500 (3000 wide), Rock's first band of 500 fills (500 +
        // 1500) / 3000 = 2000/3000 of the bar.
        assertEquals(2000 / 3000f, bars[0].getProgress(), 0.0001f);

        // saved under a name, renamed, then deleted (the first preset becomes current)
        drag(bars[2], 0, 0);
        click(activity, R.id.equalizer_save);
        type("Mine");
        assertEquals("Mine", text(activity, R.id.equalizer_preset));
        assertEquals("Mine", ConfigManager.getInstance().getCustomPresets().get(0).name);
        EqualizerPreset mine = ConfigManager.getInstance().getCustomPresets().get(0);
        assertEquals("500 300 1500 300 500", mine.band1 + " " + mine.band2 + " " + mine.band3 + " " + mine.band4 + " " + mine.band5);
        // The presets button lists the custom presets; picking one opens a second menu with Rename
        // and Delete.
        click(activity, R.id.equalizer_presets);
        pick("Mine");
        pick("Rename");
        type("Mine 2");
        assertEquals("Mine 2", text(activity, R.id.equalizer_preset));
        assertEquals("Mine 2", ConfigManager.getInstance().getCustomPresets().get(0).name);
        click(activity, R.id.equalizer_presets);
        pick("Mine 2");
        // After the only custom preset is deleted, the first preset, Normal, is current again and
        // its zero levels are applied.
        pick("Delete");
        assertTrue(ConfigManager.getInstance().getCustomPresets().isEmpty());
        assertEquals("Normal", text(activity, R.id.equalizer_preset));
        assertLevels(eq, 0, 0, 0, 0, 0);

        // reverb, knobs
        click(activity, R.id.equalizer_reverb);
        pick("Large hall");
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertEquals("Reverb: Large hall", text(activity, R.id.equalizer_reverb));
        assertEquals(PresetReverb.PRESET_LARGEHALL, effect(PresetReverb.class).getPreset());
        // The strengths are forced to be supported first, or the knob turns would set no strength
        // on these effects.
        supportStrength(effect(BassBoost.class));
        supportStrength(effect(Virtualizer.class));
        turnQuarter((RotatView) activity.findViewById(R.id.equalizer_bass));
        turnQuarter((RotatView) activity.findViewById(R.id.equalizer_virtualizer));
        turnQuarter((RotatView) activity.findViewById(R.id.equalizer_volume));
        // A quarter turn gives progress 0.375, so strength is 0.375 x 1000 = 375 and the volume is
        // the stream maximum x 0.375, cut to an int.
        assertEquals(375, effect(BassBoost.class).getRoundedStrength());
        assertEquals(375, effect(Virtualizer.class).getRoundedStrength());
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.375f),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Jazz is chosen last, so it is the stored preset the next run must restore.
        click(activity, R.id.equalizer_preset);
        pick("Jazz");
        click(activity, R.id.equalizer_back);
        assertTrue(activity.isFinishing());

        // a new run of the app binds new effects at its start and applies the stored settings to them
        ReflectionHelpers.setStaticField(EqualizerController.class, "instance", null);
        MyApplication.instance.onCreate();
        assertNotSame(eq, effect(Equalizer.class));
        // Jazz's levels are applied to the new equalizer, together with the stored on state and
        // the large-hall reverb.
        assertLevels(effect(Equalizer.class), 400, 200, -200, 200, 500);
        assertTrue(effect(Equalizer.class).getEnabled());
        assertEquals(PresetReverb.PRESET_LARGEHALL, effect(PresetReverb.class).getPreset());
        ActivityEqualizer again = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        Host.settle(again);
        assertTrue(((Switch) again.findViewById(R.id.equalizer_switch)).isChecked());
        texts = Host.texts(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Jazz") && texts.contains("Reverb: Large hall"));
        // Jazz's first band, 400, fills (400 + 1500) / 3000 = 0.6333 of the bar on the reopened
        // screen.
        assertEquals(0.6333f, bars(again)[0].getProgress(), 0.001f);

        // off disables the effects
        click(again, R.id.equalizer_switch);
        // Switching off disables the effects and the bars.
        assertFalse(effect(Equalizer.class).getEnabled() || effect(Virtualizer.class).getEnabled());
        assertFalse(bars(again)[0].isEnabled());
    }

    @Test
    public void bandLevelsFollowTheBarsAtBothEndsWithinTheDevicesRange() {
        // The screen is opened directly here, without going through the play screen.
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        Host.settle(activity);
        click(activity, R.id.equalizer_switch);
        ColorProgressBar[] bars = bars(activity);
        // Touches above the top and below the bottom stay clamped to 1500 and -1500, and the
        // middle gives 0.
        drag(bars[0], 0, -50);
        drag(bars[1], 0, bars[1].getHeight() + 50);
        drag(bars[2], 0, bars[2].getHeight() / 2f);
        assertLevels(effect(Equalizer.class), 1500, -1500, 0);
        // a device that offers -12..12 dB gets the end levels kept within its range
        ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1200).putShort((short) 1200);
        ReflectionHelpers.callInstanceMethod(effect(Equalizer.class), "setParameter",
                ClassParameter.from(int.class, 1), ClassParameter.from(byte[].class, range.array()));
        // Bands 4 and 5 now end at 1200 and -1200, while the earlier bands keep their ±1500.
        drag(bars[3], 0, 0);
        drag(bars[4], 0, bars[4].getHeight());
        assertLevels(effect(Equalizer.class), 1500, -1500, 0, 1200, -1200);
        // a preset shown on the bars and saved again keeps its levels (Vocal has 280)
        click(activity, R.id.equalizer_preset);
        pick("Vocal");
        click(activity, R.id.equalizer_save);
        type("Vocal 2");
        EqualizerPreset saved = ConfigManager.getInstance().getCustomPresets().get(0);
        assertEquals("-300 -200 300 280 -100", saved.band1 + " " + saved.band2 + " " + saved.band3 + " " + saved.band4 + " " + saved.band5);
    }

    @Test
    public void presetNamesAreCheckedAndOnlyCustomPresetsAreEdited() {
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        Host.settle(activity);
        click(activity, R.id.equalizer_save);
        // "Rock" is one of the given presets, so it counts as taken.
        for (String name : new String[] {"", "Rock"}) {
            type(name);
            assertEquals(name.isEmpty() ? "Please enter a name" : "This name already exists", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(ConfigManager.getInstance().getCustomPresets().isEmpty());
        type("Mine");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // the preset list offers the saved preset only, not the 24 given ones
        click(activity, R.id.equalizer_presets);
        // The presets menu has one entry, the saved preset, and none of the given presets.
        ListView list = find(shownDialog(), ListView.class, new ArrayList<ListView>()).get(0);
        assertEquals(1, list.getCount());
        pick("Mine");
        pick("Rename");
        for (String name : new String[] {"", "Normal"}) {
            type(name);
            assertEquals(name.isEmpty() ? "Please enter a name" : "This name already exists", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("Mine", ConfigManager.getInstance().getCustomPresets().get(0).name);
        // All presets are the 24 given ones plus "Mine", so 25 minus 1 is 24.
        assertEquals(24, ConfigManager.getInstance().getAllPresets().size() - 1);
        assertEquals("Mine", text(activity, R.id.equalizer_preset));
    }

    @Test
    public void playScreenVisualizerDrawsTheCapturedSpectrumWhileShown() {
        Host.startMain();
        ActivityController<MusicPlayActivity> controller = Robolectric.buildActivity(MusicPlayActivity.class).setup();
        Host.settle(controller.get());
        // The visualizer is found through the control fragment's equalizer field, then that
        // object's visualizer field.
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.play_control_container);
        Visualizer visualizer = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "equalizer"), "visualizer");
        assertTrue(visualizer.getEnabled());
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Every FFT byte is 100, so every bar gets the same input.
                Arrays.fill(fft, (byte) 100);
                return 0;
            }
        });
        // One capture is delivered; settling lets the view redraw before measuring.
        shadowOf(visualizer).triggerDataCapture();
        View view = controller.get().findViewById(R.id.music_play_visualizer);
        Host.settle(controller.get());
        assertEquals(0.979f, firstBarHeight(view), 0.001f);
        // Pausing the activity disables the visualizer and drops the first bar to zero height.
        controller.pause();
        assertFalse(visualizer.getEnabled());
        assertEquals(0f, firstBarHeight(view), 0f);
    }

    /** The height of the first bar the view draws, as a part of its own (Robolectric's canvas records it). */
    private static float firstBarHeight(View view) {
        // Robolectric's shadow canvas records each drawn rectangle, so index 0 is the first bar.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas.RectPaintHistoryEvent bar = shadowOf(canvas).getDrawnRect(0);
        return (bar.bottom - bar.top) / view.getHeight();
    }

    // ---- helpers

    private static ActivityEqualizer openFromPlayScreen() {
        Host.startMain();
        MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Host.settle(play);
        play.findViewById(R.id.music_play_control_equalizer).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents are skipped until the one for ActivityEqualizer, since other activities
        // may have been started before it.
        while (intent != null && !ActivityEqualizer.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The activity is built with the play screen's own intent, so it gets whatever extras that
        // intent carries.
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class, intent).setup().get();
        Host.settle(activity);
        return activity;
    }

    /** The effect of that kind the running controller holds, after checking it is bound to the player's session. */
    private static <T extends AudioEffect> T effect(Class<T> kind) {
        EqualizerController controller = ReflectionHelpers.getStaticField(EqualizerController.class, "instance");
        // The check fails unless the controller's session id equals the player's audio session.
        assertEquals(MyApplication.instance.getPlayer().getAudioSessionId(), (int) ReflectionHelpers.getField(controller, "sessionId"));
        String name = kind.getSimpleName();
        // The field name is the class's simple name with a lower-case first letter, e.g. BassBoost
        // becomes bassBoost.
        return kind.cast(ReflectionHelpers.getField(controller, name.equals("PresetReverb") ? "presetReverb"
                : Character.toLowerCase(name.charAt(0)) + name.substring(1)));
    }

    /** Robolectric's bass boost and virtualizer report no strength support. */
    private static void supportStrength(AudioEffect effect) {
        ReflectionHelpers.setField(effect, "mStrengthSupported", true);
    }

    /**
     * Only as many bands as levels given are checked, and each failure names its band index.
     */
    private static void assertLevels(Equalizer eq, int... levels) {
        for (int i = 0; i < levels.length; i++) {
            assertEquals("band " + i, levels[i], eq.getBandLevel((short) i));
        }
    }

    private static ColorProgressBar[] bars(ActivityEqualizer activity) {
        // The bars are the effect view's children in band order, so index 0 is band 1.
        EqualizerEffectView view = activity.findViewById(R.id.equalizer_effect_view);
        ColorProgressBar[] bars = new ColorProgressBar[view.getChildCount()];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = (ColorProgressBar) view.getChildAt(i);
        }
        return bars;
    }

    private static void click(ActivityEqualizer activity, int id) {
        activity.findViewById(id).performClick();
        Host.settle(activity);
    }

    private static String text(ActivityEqualizer activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        // The event is recycled once it has been dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up at the same point, with no move between them, set a bar from that touch
     * position.
     */
    private static void drag(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Turns a knob from the top a quarter turn clockwise: -120 + 90 degrees, progress 0.375. */
    private static void turnQuarter(RotatView knob) {
        // Down at the top middle, then a move to the right middle, is a quarter turn clockwise
        // about the centre.
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, 0);
        touch(knob, MotionEvent.ACTION_MOVE, knob.getWidth(), knob.getHeight() / 2f);
        touch(knob, MotionEvent.ACTION_UP, knob.getWidth(), knob.getHeight() / 2f);
    }

    /**
     * Depth-first, parent before children, adding every view of that kind to found and returning
     * it.
     */
    private static <T extends View> List<T> find(View root, Class<T> kind, List<T> found) {
        if (kind.isInstance(root)) {
            found.add(kind.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), kind, found);
            }
        }
        return found;
    }

    private static View shownDialog() {
        // Fails unless the most recent dialog exists and is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the item of the shown menu dialog with that text. */
    private static void pick(String item) {
        ListView list = find(shownDialog(), ListView.class, new ArrayList<ListView>()).get(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not in the menu");
    }

    /** Types the name into the shown input dialog and presses OK. */
    private static void type(String name) {
        View dialog = shownDialog();
        find(dialog, EditText.class, new ArrayList<EditText>()).get(0).setText(name);
        // Every button labelled OK is clicked; with none, the dialog is left open and nothing
        // fails here.
        for (Button button : find(dialog, Button.class, new ArrayList<Button>())) {
            if ("OK".contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }
}

/*
 * Checks the floating desk lyrics panel that DeskLrcService adds to the window manager. Playback
 * starts from MainActivity, and the panel appears once that activity stops. The test then reads
 * the panel's LrcView, drags the panel and clicks its buttons, checking the player, favourites,
 * play mode and the activity the local button starts. It also shows the panel hidden while an app
 * activity is visible, turned off by its close button, and back after the setting is switched on
 * and the settings screen stops. panel finds the panel among the window manager's views, and click
 * follows each press with Host.deliverServices.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.atomic.AtomicInteger;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeskLyricsTest {

    /** The service counts visible activities in a static, as a new process would start it. */
    @Before
    public void newProcess() throws Exception {
        // The field is private, so setAccessible is needed; get(null) works because it is static.
        java.lang.reflect.Field count = DeskLrcService.class.getDeclaredField("activityCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(null)).set(0);
    }

    /** The desk lyrics panel when the overlay window holds it, else null. */
    private static View panel() {
        Object manager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow of the application's window manager lists the views added to it, which is
        // where an overlay panel is found.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view.findViewById(R.id.desk_lrc_view) != null) {
                return view;
            }
        }
        return null;
    }

    private static int icon(View panel, int id) {
        // Compares icons by the drawable resource id the image was created from, so assertions can
        // use R.drawable values.
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View panel, int id) {
        // Host.deliverServices runs after every press so the service's response is in place before
        // assertions.
        panel.findViewById(id).performClick();
        Host.deliverServices();
    }

    @Test
    public void deskLyricsShowOverOtherAppsAndTheirButtonsWork() throws Exception {
        Host.registerMedia();
        // The desk lyrics setting is on before the activity starts; song One has LRC text and song
        // Two has none.
        AppSettings.getInstance().setDeskLrcEnabled(true);
        String one = LyricsPageTest.song("One", LyricsPageTest.LRC);
        String two = LyricsPageTest.song("Two", null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(main.get());
        // While the activity is still visible, playback shows no panel.
        main.get().findViewById(R.id.main_local_play).performClick();
        Host.deliverServices();
        assertNull(panel());

        // Pausing and stopping the only activity makes the panel appear, with its LrcView tagged
        // with the current song path.
        main.pause().stop();
        Host.deliverServices();
        View panel = panel();
        assertNotNull(panel);
        LrcView lrc = panel.findViewById(R.id.desk_lrc_view);
        assertEquals(one, lrc.getTag());
        assertEquals("First line", LyricsPageTest.currentLine(lrc));
        // Advancing 3500 ms moves the current line from the first to the second.
        LyricsPageTest.advance(3500);
        assertEquals("Second line", LyricsPageTest.currentLine(lrc));
        assertEquals(MyApplication.instance.getPlayQueue().getPlayMode().getIcon(), icon(panel, R.id.desk_lrc_ModeList));

        // A drag that starts on the lyrics, off the buttons, moves the window with the finger.
        int[] at = new int[2];
        lrc.getLocationInWindow(at);
        int y = ((WindowManager.LayoutParams) panel.getLayoutParams()).y;
        // The drag starts 5 px inside the lyrics view and moves from at[1] + 5 to at[1] - 35, 40
        // px up, so the window's layout y must drop by exactly 40.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] - 35, 0));
        assertEquals(y - 40, ((WindowManager.LayoutParams) panel.getLayoutParams()).y);

        // The play button is selected while playing; a click pauses the player and clears the
        // selection.
        assertTrue(panel.findViewById(R.id.desk_lrc_Play).isSelected());
        click(panel, R.id.desk_lrc_Play);
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
        assertFalse(panel.findViewById(R.id.desk_lrc_Play).isSelected());
        // Next and previous move between the two songs, seen through the LrcView tag.
        click(panel, R.id.desk_lrc_Next);
        assertEquals(two, lrc.getTag());
        click(panel, R.id.desk_lrc_Previous);
        assertEquals(one, lrc.getTag());

        // The button with id desk_lrc_ModeRandom marks the current song as a favourite and shows
        // the selected favourite icon.
        click(panel, R.id.desk_lrc_ModeRandom);
        assertTrue(ConfigManager.getInstance().isFavourite(MyApplication.instance.getCurrentMusic().getId()));
        assertEquals(R.drawable.music_play_favourite_gray_selected, icon(panel, R.id.desk_lrc_ModeRandom));
        int mode = AppSettings.getInstance().getPlayMode();
        // The mode button steps the stored play mode to the next of four values with wraparound,
        // so 3 goes to 0. The icon must follow the queue's play mode.
        click(panel, R.id.desk_lrc_ModeList);
        assertEquals((mode + 1) % 4, AppSettings.getInstance().getPlayMode());
        assertEquals(MyApplication.instance.getPlayQueue().getPlayMode().getIcon(), icon(panel, R.id.desk_lrc_ModeList));

        // The panel's local button starts MainActivity from the application context, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        panel.findViewById(R.id.desk_lrc_local).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An activity of the app in sight hides the panel; gone again, the panel comes back.
        main.restart();
        // restart makes the activity visible again, and the panel disappears; stop brings it back.
        Host.deliverServices();
        assertNull(panel());
        main.stop();
        Host.deliverServices();
        assertNotNull(panel());

        // Close turns the setting off with its toast, and the panel stays away.
        click(panel, R.id.desk_lrc_cancel);
        assertNull(panel());
        assertFalse(AppSettings.getInstance().isDeskLrcEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.desk_lrc_dismiss_tip), ShadowToast.getTextOfLatestToast());
        // Showing and hiding the activity again does not bring the panel back while the setting is
        // off.
        main.restart();
        main.stop();
        Host.deliverServices();
        assertNull(panel());

        // Turned on again in the settings, the panel is back once the settings screen is left.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        Switch desk = settings.get().findViewById(R.id.setting_desk_lrc);
        assertFalse(desk.isChecked());
        // The switch starts unchecked because the close button turned the setting off; its click
        // turns it on.
        desk.performClick();
        Host.deliverServices();
        assertNull(panel());
        settings.pause().stop();
        Host.deliverServices();
        assertNotNull(panel());
    }
}

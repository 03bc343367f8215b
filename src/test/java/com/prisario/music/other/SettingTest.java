/*
 * Exercises the settings screen end to end. It checks the shown defaults, clicks each switch and
 * row, and verifies each choice both in AppSettings and where it takes effect: the service intent
 * for desktop lyrics, and the background of a 4x1 widget placed beforehand through
 * ShadowAppWidgetManager. Finally a fresh SettingActivity must show the stored values, so the
 * settings outlive the screen that set them.
 */
package com.prisario.music.other;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.activity.SettingActivity;
import com.prisario.music.host.Host;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.Widget4x1Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Host.settle(activity);
        return activity;
    }

    private static boolean on(SettingActivity activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable the 4x1 widget on the home screen shows as its background. */
    private static int widgetBackground(ShadowAppWidgetManager widgets, int id) {
        // getViewFor gives the widget's current view; the background is compared by the resource
        // id Robolectric's drawable shadow records, so only drawables created from a resource
        // compare.
        View view = widgets.getViewFor(id).findViewById(R.id.widget_4x1_layout);
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void settingsAreShownStoredAndFollowed() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The widget exists before the screen opens, so later style changes have a home-screen
        // widget to update.
        int widget = widgets.createWidget(Widget4x1Provider.class, R.layout.widget_4x1);
        SettingActivity activity = open();
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        // The list of texts is the failure message, so a missing label shows what was found
        // instead.
        assertTrue(texts.toString(), texts.contains("Desktop lyrics") && texts.contains("4x2 widget style"));
        assertFalse(on(activity, R.id.setting_desk_lrc));
        assertTrue(on(activity, R.id.setting_fade));
        assertFalse(on(activity, R.id.setting_lrc_full_screen));
        assertEquals("Style 1", text(activity, R.id.setting_widget_4x1_value));
        // Drains services started while opening, so peekNextStartedService below sees the one
        // started by the desk lyrics switch.
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) {
        }

        // Desk lyrics on: stored and told to DeskLrcService.
        activity.findViewById(R.id.setting_desk_lrc).performClick();
        assertTrue(AppSettings.getInstance().isDeskLrcEnabled());
        Intent told = shadowOf(activity.getApplication()).peekNextStartedService();
        assertEquals(DeskLrcService.class.getName(), told.getComponent().getClassName());
        // Checks the exact action string, not only the target class.
        assertEquals("desk_lrc_action_preference", told.getAction());
        Host.deliverServices();
        activity.findViewById(R.id.setting_fade).performClick();
        activity.findViewById(R.id.setting_lrc_full_screen).performClick();
        assertFalse(AppSettings.getInstance().isFadeEnabled());
        assertTrue(AppSettings.getInstance().isLrcFullScreen());

        // Widget styles go round 1, 2, 3, 1; the widget on the home screen follows.
        assertEquals(R.drawable.widget_bg_0, widgetBackground(widgets, widget));
        activity.findViewById(R.id.setting_widget_4x1).performClick();
        assertEquals("Style 2", text(activity, R.id.setting_widget_4x1_value));
        assertEquals(R.drawable.widget_bg_1, widgetBackground(widgets, widget));
        activity.findViewById(R.id.setting_widget_4x1).performClick();
        activity.findViewById(R.id.setting_widget_4x1).performClick();
        assertEquals(R.drawable.widget_bg_0, widgetBackground(widgets, widget));
        // The 4x2 row keeps its own style apart from the 4x1 row: one click takes it from its
        // first style to Style 2.
        activity.findViewById(R.id.setting_widget_4x2).performClick();
        assertEquals("Style 2", text(activity, R.id.setting_widget_4x2_value));

        activity.findViewById(R.id.setting_back).performClick();
        // The back button finishes the screen; the second open can then show only what was stored.
        assertTrue(activity.isFinishing());
        // Opened again, the screen shows what was stored.
        SettingActivity again = open();
        assertTrue(on(again, R.id.setting_desk_lrc));
        assertFalse(on(again, R.id.setting_fade));
        assertTrue(on(again, R.id.setting_lrc_full_screen));
        assertEquals("Style 2", text(again, R.id.setting_widget_4x2_value));
    }
}

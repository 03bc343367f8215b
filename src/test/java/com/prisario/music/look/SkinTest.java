/*
 * Tests the image skin screen and the skin model. The first test adds two images through the
 * picker flow in pick and selects skins by tap and through the long-press SkinMenuDialog found
 * with menu. It also deletes a skin that way, then checks the grid's check marks, SkinManager's
 * stored choice, the restyled open screens and a re-created application. The second test calls
 * SkinManager directly to pin down how the current skin is chosen as skins are added, repeated and
 * deleted. The third checks SkinTheme's colours and icons in night mode and in its copy.
 */
package com.prisario.music.look;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.album.SkinFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinMenuDialog;
import com.prisario.music.host.Host;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 90x160 PNG filled with one opaque colour and returns its absolute path. That path
     * is what the tests compare with getCurrentSkin().path.
     */
    private String image(String name) throws Exception {
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps the add tile and returns the picked image as the picker would. */
    private static void pick(MainActivity activity, GridView grid, String path) {
        // Child 0 of the grid is the add tile, and its click must start an ACTION_PICK activity
        // for result. The test answers that request with RESULT_OK and a file Uri for path.
        grid.getChildAt(0).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // receiveResult hands the result back against the same request intent, so the activity
        // sees it as the answer to its own pick.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        Host.settle(activity);
    }

    private static boolean checked(GridView grid, int position) {
        // 0 is View.VISIBLE. position is a child index of the grid, which matches the adapter
        // position only while nothing is scrolled off.
        return grid.getChildAt(position).findViewById(R.id.theme_check).getVisibility() == 0;
    }

    private static SkinMenuDialog menu(MainActivity activity) {
        // Returns the first SkinMenuDialog among the activity's fragments, or null when none is
        // added. Callers use its view at once, so a missing menu fails with a
        // NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SkinMenuDialog) {
                return (SkinMenuDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void skinScreenAddsSelectsDeletesAndRestylesTheApp() throws Exception {
        Host.registerMedia();
        MainActivity activity = Host.startMain();
        TextView barTitle = (TextView) activity.findViewById(R.id.main_bar_title);
        // Before any skin the bar title has -13421773, the same value SkinTheme gives as secondary
        // text colour in night mode.
        assertEquals(-13421773, barTitle.getCurrentTextColor());
        activity.findViewById(R.id.drawer_skin).performClick();
        Host.settle(activity);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof SkinFragment);
        GridView grid = (GridView) shown.getView();
        // The grid starts with only the add tile.
        assertEquals(1, grid.getCount());

        String first = image("first.png");
        String second = image("second.png");
        // Each pick adds a cell after the add tile and becomes current. After two picks the grid
        // has three cells, skin type is 1 and the second image is checked at position 2.
        pick(activity, grid, first);
        pick(activity, grid, second);
        assertEquals(3, grid.getCount());
        assertEquals(1, SkinManager.getSkinType(activity));
        assertEquals(second, SkinManager.getCurrentSkin(activity).path);
        assertTrue(checked(grid, 2));
        // The open screens restyle: the window shows the image, the play bar takes the skin's colours.
        assertFalse(MyApplication.instance.skinTheme.isNightMode());
        assertFalse(activity.getWindow().getDecorView().getBackground() instanceof ColorDrawable);
        // The title now has -1, the secondary text colour of a non-night SkinTheme, so the bar
        // follows the theme in both modes.
        assertEquals(-1, barTitle.getCurrentTextColor());

        // A plain tap on cell 1 selects the first image and moves the check from 2 to 1.
        grid.getChildAt(1).performClick();
        Host.settle(activity);
        assertEquals(first, SkinManager.getCurrentSkin(activity).path);
        assertTrue(checked(grid, 1));
        assertFalse(checked(grid, 2));

        // Long press: the menu's select picks the second skin, its delete removes the first.
        assertTrue(grid.getChildAt(2).performLongClick());
        Host.settle(activity);
        // skin_select selects the long-pressed skin, cell 2, without a plain tap.
        menu(activity).getView().findViewById(R.id.skin_select).performClick();
        Host.settle(activity);
        assertEquals(second, SkinManager.getCurrentSkin(activity).path);
        assertTrue(checked(grid, 2));
        grid.getChildAt(1).performLongClick();
        Host.settle(activity);
        // Deleting the first image, which is not current, leaves the second chosen. With one cell
        // gone, the second image moves to position 1.
        menu(activity).getView().findViewById(R.id.skin_delete).performClick();
        Host.settle(activity);
        assertEquals(2, grid.getCount());
        assertEquals(1, SkinManager.getCustomSkins(activity).size());
        assertEquals(second, SkinManager.getCurrentSkin(activity).path);
        assertTrue(checked(grid, 1));

        // Back on the main screen it shows the skin; a restart reads the stored choice.
        activity.onBackPressed();
        activity.onBackPressed();
        Host.settle(activity);
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The main title bar shows 1291845632, the same value the colour preview uses without
        // night mode.
        assertEquals(1291845632, ((ColorDrawable) main.getView().findViewById(R.id.main_title_layout).getBackground()).getColor());
        // onCreate runs again on the same application instance, so the assertion depends only on
        // what SkinManager stored.
        MyApplication.instance.onCreate();
        assertFalse(MyApplication.instance.skinTheme.isNightMode());
    }

    @Test
    public void skinManagerKeepsTheChoiceAcrossAddAndDelete() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SkinInfo a = skin(image("a.png"));
        SkinInfo b = skin(image("b.png"));
        SkinInfo c = skin(image("c.png"));
        // No choice yet: the first listed skin; an empty one without skins.
        assertEquals(null, SkinManager.getCurrentSkin(context).path);
        SkinManager.addSkin(context, a);
        SkinManager.addSkin(context, b);
        // a is added twice; the count of 3 afterwards shows a repeated add creates no new entry.
        SkinManager.addSkin(context, a);
        SkinManager.addSkin(context, c);
        SkinManager.setSkinType(context, 1);
        assertEquals(3, SkinManager.getCustomSkins(context).size());
        // c, the last skin added, is current, so adding also records the choice.
        assertEquals(c, SkinManager.getCurrentSkin(context));
        // Deleting another skin keeps the choice; deleting the chosen one falls back to the first left.
        SkinManager.deleteSkin(context, b);
        assertEquals(c, SkinManager.getCurrentSkin(context));
        SkinManager.deleteSkin(context, c);
        assertEquals(a, SkinManager.getCurrentSkin(context));
        // With a current, createTheme gives the theme a non-null background drawable.
        assertNotNull(SkinManager.createTheme(context).backgroundDrawable);
        // With no skin left the theme colour is used again.
        SkinManager.deleteSkin(context, a);
        // Deleting the last skin resets the skin type to 0.
        assertEquals(0, SkinManager.getSkinType(context));
        SkinManager.setThemeColor(context, 0xFF00FF00);
        SkinManager.setCustomColor(context, 0xFFFF0000);
        // With type 0, createTheme takes the theme colour 0xFF00FF00 as accent, ignores the custom
        // colour 0xFFFF0000, and is in night mode.
        SkinTheme theme = SkinManager.createTheme(context);
        assertTrue(theme.isNightMode());
        assertEquals(0xFF00FF00, theme.accentColor);
    }

    private static SkinInfo skin(String path) {
        // Builds an image skin record of type 1 for a path; nothing is stored until addSkin.
        SkinInfo skin = new SkinInfo();
        skin.type = 1;
        skin.path = path;
        return skin;
    }

    @Test
    public void skinThemeNightModeAndColours() {
        // A new SkinTheme with only an accent set is in night mode. Its highlight and colour
        // filter multiply both equal that accent, 0xFF123456.
        SkinTheme night = new SkinTheme();
        night.accentColor = 0xFF123456;
        assertTrue(night.isNightMode());
        assertEquals(-1, night.getTextColor());
        assertEquals(-13421773, night.getSecondaryTextColor());
        assertEquals(0xFF123456, night.getHighlightColor());
        // In night mode getViewModeIcon(-5, false) returns th_album.
        assertEquals(R.drawable.th_album, night.getViewModeIcon(-5, false));
        assertEquals(0xFF123456, ((LightingColorFilter) night.getColorFilter()).getColorMultiply());

        // copy() gives a theme that is not in night mode but keeps the accent. In it the secondary
        // text turns -1, the highlight becomes 1291845632 instead of the accent, and the icons
        // switch to night drawables.
        SkinTheme image = night.copy();
        assertFalse(image.isNightMode());
        assertEquals(0xFF123456, image.accentColor);
        assertEquals(-1, image.getSecondaryTextColor());
        assertEquals(1291845632, image.getHighlightColor());
        assertEquals(R.drawable.th_album_grid_night, image.getViewModeIcon(-5, true));
        assertEquals(R.drawable.ic_favourite_night, image.getViewModeIcon(1, false));
    }
}

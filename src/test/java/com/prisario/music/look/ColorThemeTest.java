/*
 * Drives the colour theme screen of the main activity and checks what picking a swatch does: the
 * stored theme or custom colour, the check mark, the two preview fragments and the play bar tint
 * all change. Moving the hue and saturation bars behind the custom swatch is checked the same way.
 * Each test opens the screen from the drawer with openColours and clicks swatches through tap,
 * which relies on swatches laying the list out first. Results are read back through checkedSwatch,
 * assertPreview and filter. The second test stores an image skin and a custom colour before the
 * activity starts, then reopens the screen through ColorThemeFragment.newInstance(0) to compare
 * how swatches behave there.
 */
package com.prisario.music.look;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.album.ColorThemeFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.host.Host;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColorThemeTest {
    /**
     * The JUnit rule gives each test a fresh directory for the skin image and deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens the colour screen from its drawer entry and fails the test unless main_content now
     * holds a ColorThemeFragment. It returns the fragment as a plain Fragment, which is all
     * callers need for its view and child fragments.
     */
    private static Fragment openColours(MainActivity activity) {
        activity.findViewById(R.id.drawer_theme).performClick();
        Host.settle(activity);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(fragment instanceof ColorThemeFragment);
        return fragment;
    }

    /** The swatch list, laid out wide enough to bind every swatch. */
    private static RecyclerView swatches(Fragment fragment) {
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recyler_view);
        // The list is measured at a fixed 4000 px width with EXACTLY specs and its current height,
        // then laid out to the same size. This lets holders exist for positions its real width
        // would not show, such as 12. Without it, findViewHolderForAdapterPosition can return
        // null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 4000, recycler.getHeight());
        return recycler;
    }

    private static void tap(MainActivity activity, Fragment fragment, int index) {
        // The list is laid out again before every tap, so the holder at index is bound. The settle
        // afterwards lets the caller's assertions see the click's effects. A null holder would end
        // the test with a NullPointerException.
        swatches(fragment).findViewHolderForAdapterPosition(index).itemView.performClick();
        Host.settle(activity);
    }

    /** The index of the one swatch showing the check mark, -1 for none. */
    private static int checkedSwatch(Fragment fragment) {
        RecyclerView recycler = swatches(fragment);
        int checked = -1;
        // Positions without a bound holder are skipped, not counted as unchecked.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            // 0 is View.VISIBLE. The assertEquals(-1, checked) fails as soon as a second swatch
            // shows the mark, so a result also proves the mark is unique.
            if (holder != null && holder.itemView.findViewById(R.id.color_select).getVisibility() == 0) {
                assertEquals(-1, checked);
                checked = i;
            }
        }
        return checked;
    }

    private static int filter(ImageView view) {
        // The cast fails with a ClassCastException for another filter type, and the call fails
        // with a NullPointerException when the view has no filter.
        return ((LightingColorFilter) view.getColorFilter()).getColorMultiply();
    }

    /** The accents of the play bar and main screen previews. */
    private static void assertPreview(Fragment fragment, int color, boolean night) {
        // Both previews are child fragments found by tag, and the play bar preview's button tint
        // must equal color.
        View bottom = fragment.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG").getView();
        assertEquals(color, filter((ImageView) bottom.findViewById(R.id.color_bottom_play)));
        View body = fragment.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG").getView();
        // In night mode the preview title bar takes color; otherwise it must hold the fixed
        // 1291845632 whatever color is, as the second test expects with night false.
        assertEquals(night ? color : 1291845632, ((ColorDrawable) body.findViewById(R.id.main_title_layout).getBackground()).getColor());
    }

    @Test
    public void swatchesAndBarsSetTheThemeColour() {
        Host.registerMedia();
        MainActivity activity = Host.startMain();
        Fragment fragment = openColours(activity);
        // Before any tap the main play bar already carries the stored theme colour, so the later
        // checks show a change rather than a default.
        assertEquals(SkinManager.getThemeColor(activity), filter((ImageView) activity.findViewById(R.id.main_bar_play)));

        // Swatch 4 gives -15032591. The same value must reach SkinManager, the check mark, both
        // previews, the application's live skinTheme and the main activity's play bar, so the
        // change spreads beyond the colour screen.
        tap(activity, fragment, 4);
        assertEquals(-15032591, SkinManager.getThemeColor(activity));
        assertEquals(4, checkedSwatch(fragment));
        assertPreview(fragment, -15032591, true);
        assertEquals(-15032591, MyApplication.instance.skinTheme.accentColor);
        assertEquals(-15032591, filter((ImageView) activity.findViewById(R.id.main_bar_play)));

        // The custom swatch opens the hue and saturation bars; they set the colour as they move.
        ViewFlipper flipper = (ViewFlipper) fragment.getView().findViewById(R.id.color_bottom);
        // Index 12 is the custom swatch; tapping it flips the bottom ViewFlipper to child 1, the
        // page with the hue and saturation bars.
        tap(activity, fragment, 12);
        assertEquals(1, flipper.getDisplayedChild());
        ((SeekBar) flipper.findViewById(R.id.HueSeekBar)).setProgress(120);
        Host.settle(activity);
        // 0xFF00FF00 equals Color.HSVToColor of hue 120, saturation 1 and value 1, so the
        // saturation bar is expected to start at full.
        assertEquals(0xFF00FF00, SkinManager.getThemeColor(activity));
        ((SeekBar) flipper.findViewById(R.id.SaturationSeekBar)).setProgress(50);
        Host.settle(activity);
        // Saturation progress 50 is read as 0.5. The expected colour is therefore rebuilt from hue
        // 120, saturation 0.5 and value 1 rather than written as a literal.
        int custom = Color.HSVToColor(new float[]{120, 0.5f, 1});
        assertEquals(custom, SkinManager.getThemeColor(activity));
        // A colour set by the bars keeps the check mark on the custom swatch.
        assertEquals(12, checkedSwatch(fragment));
        assertPreview(fragment, custom, true);
        assertEquals(custom, filter((ImageView) activity.findViewById(R.id.main_bar_play)));
        // bar_back returns the flipper to the swatch page, child 0.
        flipper.findViewById(R.id.bar_back).performClick();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void imageSkinEditsTheCustomColourAndMarksTheStoredOne() throws Exception {
        File file = folder.newFile("skin.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 90x160 PNG serves as the image skin's file; its pixels do not matter here.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The skin is stored, selected as type 1 and given a custom colour before the activity
        // starts. notifySkinChanged is called only after all three are set.
        SkinInfo skin = new SkinInfo();
        skin.type = 1;
        skin.path = file.getPath();
        android.content.Context context = RuntimeEnvironment.getApplication();
        SkinManager.addSkin(context, skin);
        SkinManager.setSkinType(context, 1);
        SkinManager.setCustomColor(context, 0xFF010203);
        MyApplication.instance.notifySkinChanged();
        // The theme colour is captured now so the test can show that a swatch tap under an image
        // skin changes only the custom colour.
        int theme = SkinManager.getThemeColor(context);
        Host.registerMedia();
        MainActivity activity = Host.startMain();
        Fragment fragment = openColours(activity);
        // A colour that is no swatch marks the custom swatch.
        assertEquals(12, checkedSwatch(fragment));

        // Under skin type 1, swatch 2 writes -9660 as the custom colour while the theme colour and
        // skin type stay as they were. The previews then use the non-night title colour.
        tap(activity, fragment, 2);
        assertEquals(-9660, SkinManager.getCustomColor(activity));
        assertEquals(theme, SkinManager.getThemeColor(activity));
        assertEquals(1, SkinManager.getSkinType(activity));
        assertEquals(2, checkedSwatch(fragment));
        assertPreview(fragment, -9660, false);
        assertEquals(-9660, filter((ImageView) activity.findViewById(R.id.main_bar_play)));

        // A theme swatch on the theme screen leaves the image skin.
        activity.onBackPressed();
        Host.settle(activity);
        // The colour screen is left, then a new fragment from newInstance(0) is shown directly.
        fragment = ColorThemeFragment.newInstance(0);
        activity.showFragment(fragment);
        Host.settle(activity);
        // Nothing is checked here even though the custom colour -9660 still equals swatch 2, so
        // this screen does not mark the custom colour.
        assertEquals(-1, checkedSwatch(fragment));
        // Tapping swatch 0 on this screen sets skin type 0 and brings back night mode.
        tap(activity, fragment, 0);
        assertEquals(0, SkinManager.getSkinType(activity));
        assertEquals(0, checkedSwatch(fragment));
        assertTrue(MyApplication.instance.skinTheme.isNightMode());
    }
}

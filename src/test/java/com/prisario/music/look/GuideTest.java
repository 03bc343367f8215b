/*
 * Checks that the first start of MainActivity shows GuideFragment with its tip text and that the
 * guide button removes both. A second start in the same test must show neither, so the dismissal
 * has to outlive the first activity.
 */
package com.prisario.music.look;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.album.GuideFragment;
import com.prisario.music.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import samsung.music.samsungplayer.musicsamsung.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideShowsOnTheFirstLaunchOnlyAndItsButtonClosesIt() {
        Host.registerMedia();
        MainActivity activity = Host.startMain();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_guide_container) instanceof GuideFragment);
        String tip = activity.getString(R.string.guide_tip);
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains(tip));
        // Host.settle runs after the click so the fragment removal has happened before the
        // lookups.
        activity.findViewById(R.id.gide_button).performClick();
        Host.settle(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_guide_container));
        assertFalse(Host.texts(activity.getWindow().getDecorView()).contains(tip));

        // A second MainActivity in the same test must find the guide already gone.
        MainActivity again = Host.startMain();
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.main_guide_container));
        assertFalse(Host.texts(again.getWindow().getDecorView()).contains(tip));
    }
}

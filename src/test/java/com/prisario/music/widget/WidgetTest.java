/*
 * Places each of the five widget providers the way a launcher would, then checks that the widgets
 * mirror the playing song. It also checks that their buttons and list rows drive playback, play
 * mode, favourites, skin and equalizer. place reads each provider's layout from the
 * appwidget-provider xml named in its manifest meta-data. tap clicks a view in the widget's
 * current view, then calls Host.deliverServices. tapRow fills the widget's ListView by hand from
 * its RemoteViewsService factory before clicking a row.
 */
package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.host.Host;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.service.*;
import com.prisario.music.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

import static com.prisario.music.service.MusicPlayServiceTest.ALL;
import static com.prisario.music.service.MusicPlayServiceTest.addSongs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    final MyApplication app = MyApplication.instance;
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Places a widget as the launcher would: the provider from the manifest, the layout from its xml. */
    int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        ActivityInfo info = app.getPackageManager().getReceiverInfo(new ComponentName(app, provider),
                PackageManager.GET_META_DATA);
        // The meta-data value is the resource id of the provider xml; the parser then skips ahead
        // to its appwidget-provider element.
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (!"appwidget-provider".equals(xml.getName())) xml.next();
        // Gives 0 when the element has no initialLayout attribute.
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        return widgets.createWidget(provider, layout);
    }

    String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    int icon(int widget, int id) {
        return MusicPlayServiceTest.icon(widgets.getViewFor(widget).findViewById(id));
    }

    void tap(int widget, int id) {
        widgets.getViewFor(widget).findViewById(id).performClick();
        Host.deliverServices();
    }

    /** Taps row `position` of a widget's list, its rows made by the list's RemoteViewsService. */
    void tapRow(int widget, Class<? extends RemoteViewsService> service, int position) {
        // A new service instance is built on each call; onDataSetChanged runs first, as a widget
        // host would, before the rows are counted and built.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(service).create().get()
                .onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        ListView list = widgets.getViewFor(widget).findViewById(R.id.widget_listview);
        // the rows as RemoteViewsAdapter shows them: collection children inside the list
        list.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() { return factory.getCount(); }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, android.view.ViewGroup parent) {
                RemoteViews row = factory.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(app, parent);
            }
        });
        // Measuring and laying out at 600 by 2000 creates the child rows, so getChildAt(position)
        // finds the row; a position past the rows that fit would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        list.performItemClick(list.getChildAt(position), position, position);
        Host.deliverServices();
    }

    @Test
    public void widgetsShowPlaybackAndTheirButtonsDriveIt() throws Exception {
        List<Music> songs = addSongs(3);
        MusicPlayService.play(app, ALL, songs.get(0));
        Host.deliverServices();
        // Placed after playback starts, so each widget is first drawn with s1 playing.
        int w41 = place(Widget4x1Provider.class), w42 = place(Widget4x2Provider.class),
                w44 = place(Widget4x4Provider.class), list = place(WidgetListProvider.class),
                eq = place(WidgetEqualizerProvider.class);
        assertEquals("s1 - Artist1", text(w41, R.id.widget_tv_small_music_title));
        assertEquals("s1", text(list, R.id.widget_tv_small_music_title));
        // While playing, the play button shows the pause drawable; after the pause below, it shows
        // the play one.
        assertEquals(R.drawable.widget_pause_selector, icon(w42, R.id.btnPlay));

        tap(w41, R.id.btnNext);
        assertEquals("s2 - Artist2", text(w41, R.id.widget_tv_small_music_title));
        assertEquals("s2", text(list, R.id.widget_tv_small_music_title));
        // Buttons on different widgets drive the same player: next on 4x1, previous on 4x4, play
        // on 4x2. Each widget's view follows the change.
        tap(w44, R.id.btnPrevious);
        assertEquals("s1", app.getCurrentMusic().getTitle());
        tap(w42, R.id.btnPlay);
        assertFalse(app.getPlayer().isPlaying());
        assertEquals(R.drawable.widget_play_selector, icon(w44, R.id.btnPlay));

        // One mode tap moves from the default list cycle (2) to random (3). On the 4x4 and 4x2
        // widgets, btnModeRandom instead toggles the favourite for the current song, s1.
        tap(list, R.id.btnModeList);
        assertEquals(3, AppSettings.getInstance().getPlayMode());
        assertEquals(R.drawable.mode_random, icon(w41, R.id.btnModeList));
        tap(w44, R.id.btnModeRandom);
        assertTrue(ConfigManager.getInstance().isFavourite(songs.get(0).getId()));
        assertEquals(R.drawable.music_play_favourite_gray_selected, icon(w42, R.id.btnModeRandom));

        // The skin goes from 0 to 1, and the 4x1 background turns to widget_bg_1.
        tap(w41, R.id.btnSkin);
        assertEquals(1, AppSettings.getInstance().getWidget4x1Skin());
        assertEquals(R.drawable.widget_bg_1, shadowOf(widgets.getViewFor(w41).getBackground()).getCreatedFromResId());

        // Row 2 of the music list is s3 and plays it; row 1 of the equalizer list selects the
        // second stored preset.
        tapRow(list, WidgetMusicService.class, 2);
        assertEquals("s3", text(list, R.id.widget_tv_small_music_title));
        tapRow(eq, WidgetEqualizerService.class, 1);
        assertEquals(ConfigManager.getInstance().getAllPresets().get(1).name,
                EqualizerController.getInstance().getCurrentPreset().name);
    }
}

/*
 * Playlist overview screen. A header holds three fixed entries (recent play, recent add,
 * favourites), each with a song count, and below it the user's playlists sit in an
 * AlbumSortAdapter that supports dragging. refresh passes the fragment to AsyncLoader; loadData
 * collects the counts and playlists from ConfigManager into a PlaylistData, and onDataLoaded
 * writes them into the header and the adapter. applySkin recolours the header from the application
 * theme. Header taps open a SongListFragment or a MusicMenuDialog2 for a set built by ListUtils,
 * and the add button opens the new-playlist dialog.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.ListUtils;
import com.prisario.music.view.recycle.DragCallbackHelper;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.AsyncLoader;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener {
    AlbumSortAdapter adapter;
    /**
     * Appended after each count, with a leading space, e.g. 12 shows as "12" followed by the
     * des_all_music string.
     */
    String countSuffix;
    /**
     * Holds the application theme object itself rather than a copy; MusicItemHolder reads it when
     * building rows.
     */
    SkinTheme skin;
    private View titleLayout;
    private TextView mainListName;
    private TextView mainListArtist;
    private ImageView mainPlaylistAdd;
    private View mainListBanner;
    private View mainDivider;
    private TextView recentPlayTitle;
    TextView recentPlayArtist;
    private ImageView recentPlayImage;
    private ImageView recentPlayMenu;
    private View recentPlayDivider;
    private View recentPlayBanner;
    private TextView recentAddTitle;
    private TextView recentAddArtist;
    private ImageView recentAddImage;
    private ImageView recentAddMenu;
    private View recentAddDivider;
    private View recentAddBanner;
    private TextView favouriteTitle;
    private TextView favouriteArtist;
    private ImageView favouriteImage;
    private ImageView favouriteMenu;
    private View favouriteDivider;
    private View favouriteBanner;

    public PlaylistFragment() {
        // Assigned in the constructor so holders created before applySkin runs still find a theme.
        skin = MyApplication.instance.skinTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        countSuffix = " " + activity.getString(R.string.des_all_music);
        View view = layoutInflater.inflate(R.layout.fragment_playlist, null);
        // The header is inflated on its own and handed to the adapter, so it scrolls together with
        // the playlist rows.
        View headerView = layoutInflater.inflate(R.layout.fragment_playlist_header, null);
        this.recentPlayBanner = headerView.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
        this.recentPlayTitle = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
        this.recentPlayArtist = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        this.recentPlayMenu = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // Each banner has its own music_item_splite view, so the lookup is made on the banner to
        // get that banner's divider.
        this.recentPlayDivider = this.recentPlayBanner.findViewById(R.id.music_item_splite);
        this.recentPlayMenu.setOnClickListener(this);
        this.recentPlayBanner.setOnClickListener(this);
        this.recentAddBanner = headerView.findViewById(R.id.list_recent_add_banner);
        this.recentAddImage = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_title);
        this.recentAddArtist = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
        this.recentAddDivider = this.recentAddBanner.findViewById(R.id.music_item_splite);
        this.recentAddMenu.setOnClickListener(this);
        this.recentAddBanner.setOnClickListener(this);
        this.favouriteBanner = headerView.findViewById(R.id.list_favourite_banner);
        this.favouriteImage = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_title);
        this.favouriteArtist = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_menu);
        this.favouriteDivider = this.favouriteBanner.findViewById(R.id.music_item_splite);
        this.favouriteMenu.setOnClickListener(this);
        this.favouriteBanner.setOnClickListener(this);
        this.mainListBanner = headerView.findViewById(R.id.main_list_banner);
        this.mainListName = (TextView) this.mainListBanner.findViewById(R.id.main_list_name);
        this.mainListArtist = (TextView) this.mainListBanner.findViewById(R.id.main_list_artist);
        this.mainPlaylistAdd = (ImageView) this.mainListBanner.findViewById(R.id.main_playlist_add);
        this.mainDivider = headerView.findViewById(R.id.main_divider);
        this.mainPlaylistAdd.setOnClickListener(this);
        MusicRecyclerView musicRecyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.adapter = new AlbumSortAdapter(this, layoutInflater);
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.adapter.setHeaderView(headerView);
        musicRecyclerView.setAdapter(this.adapter);
        // Drag moves of playlist rows go to a PlaylistDragListener; the helper is not kept in a
        // field.
        new ItemTouchHelper(new DragCallbackHelper(new PlaylistDragListener(this))).attachToRecyclerView(musicRecyclerView);
        this.titleLayout = view.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
        ((MainActivity) activity).setActionBarHeight(this.titleLayout);
        // refresh starts the loading through AsyncLoader; applySkin runs right after, because every
        // view field it touches is already bound by this point.
        refresh();
        applySkin();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        // recentPlayArtist is null until onCreateView, so a song change before the views exist
        // schedules nothing; otherwise a DelayedScrollRunnable runs 500 ms later.
        if (recentPlayArtist != null) {
            recentPlayArtist.postDelayed(new DelayedScrollRunnable(this), 500L);
        }
    }

    @Override
    protected final void onDataLoaded(Object data) {
        PlaylistData playlistData = (PlaylistData) data;
        // adapter is assigned only in onCreateView, so a result that arrives before the views
        // exist is dropped.
        if (adapter != null) {
            this.recentAddArtist.setText(playlistData.recentAddCount + countSuffix);
            this.recentPlayArtist.setText(playlistData.recentPlayCount + countSuffix);
            this.favouriteArtist.setText(playlistData.favouriteCount + countSuffix);
            this.adapter.setItems(playlistData.albums);
            // Shows the adapter's item count in parentheses, e.g. " ( 4 )".
            this.mainListArtist.setText(" ( " + this.adapter.getItemCount() + " )");
        }
    }

    @Override
    public final void refresh() {
        AsyncLoader.execute(this);
    }

    @Override
    protected final Object loadData() {
        PlaylistData playlistData = new PlaylistData();
        // Each count is fetched from ConfigManager by the id passed in; these three ids feed the
        // recent-add, recent-play and favourite rows in that order.
        playlistData.recentAddCount = ConfigManager.getInstance().getCount(-3);
        playlistData.recentPlayCount = ConfigManager.getInstance().getCount(-2);
        playlistData.favouriteCount = ConfigManager.getInstance().getCount(1);
        playlistData.albums = ConfigManager.getInstance().getPlaylists(false);
        return playlistData;
    }

    @Override
    public final void applySkin() {
        // i starts as the night-mode icon and switches to the day icon below; this is the same
        // choice the two lines above make with a conditional.
        int i = R.drawable.ic_item_menu;
        // The theme is read again here, so a later call picks up a theme switch.
        this.skin = MyApplication.instance.skinTheme;
        this.titleLayout.setBackgroundColor(this.skin.getHighlightColor());
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getDividerDrawable());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getDividerDrawable());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getDividerDrawable());
        this.mainListBanner.setBackgroundColor(this.skin.getTextColor());
        this.recentAddTitle.setTextColor(this.skin.getSecondaryTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getSecondaryTextColor());
        this.favouriteTitle.setTextColor(this.skin.getSecondaryTextColor());
        this.mainListName.setTextColor(this.skin.getSecondaryTextColor());
        this.mainListArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentAddArtist.setTextColor(this.skin.getHintColor());
        this.recentPlayArtist.setTextColor(this.skin.getHintColor());
        this.favouriteArtist.setTextColor(this.skin.getHintColor());
        this.recentAddDivider.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlayDivider.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteDivider.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());
        this.recentAddMenu.setImageResource(this.skin.isNightMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isNightMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        ImageView imageView = this.favouriteMenu;
        if (!this.skin.isNightMode()) {
            i = R.drawable.ic_item_menu_w;
        }
        imageView.setImageResource(i);
        this.mainPlaylistAdd.setImageResource(this.skin.isNightMode() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
        this.recentPlayImage.setImageResource(this.skin.isNightMode() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
        this.recentAddImage.setImageResource(this.skin.isNightMode() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isNightMode() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night);
        // After the header is recoloured, the adapter is asked to rebind every row.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_recent_play_menu:
                // Each tap builds a fresh set through ListUtils; the menu and the banner of one
                // entry use the same builder, so the dialog and the song list see the same set.
                MusicMenuDialog2.newInstance(ListUtils.createRecentPlaySet(activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_play_banner:
                ((MainActivity) activity).showFragment(SongListFragment.newInstance(ListUtils.createRecentPlaySet(activity)));
                return;
            case R.id.list_recent_add_menu:
                MusicMenuDialog2.newInstance(ListUtils.createRecentAddSet(activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_add_banner:
                ((MainActivity) activity).showFragment(SongListFragment.newInstance(ListUtils.createRecentAddSet(activity)));
                return;
            case R.id.list_favourite_menu:
                MusicMenuDialog2.newInstance(ListUtils.createFavoriteSet(activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_favourite_banner:
                ((MainActivity) activity).showFragment(SongListFragment.newInstance(ListUtils.createFavoriteSet(activity)));
                return;
            case R.id.main_playlist_add:
                // Opens the same dialog as the play-queue screen's save button, but with
                // NEW_PLAYLIST and no initial arguments.
                NewPlaylistDialog.newInstance(null, null, NewPlaylistDialog.NEW_PLAYLIST).show(getFragmentManager(), null);
                return;
            case R.id.music_back:
                // Leaves through goBack(), not through the activity's back press as the play-queue
                // screen does.
                goBack();
                return;
            default:
                return;
        }
    }
}

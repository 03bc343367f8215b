/*
 * Builds the home screen: a title bar, a header of banners for all songs, albums, artists, genres,
 * folders and playlists, and a list of playlists below the header. The target argument picks the
 * mode: 0 is the interactive screen with click and drag handling, while 1 and 2 only render, using
 * a temporary theme built in applySkin. loadData gathers the counts and playlists into a MainData,
 * and onDataLoaded shows them; AsyncLoader.execute(this) starts this load when the view is created
 * and again on onMusicListChanged. applySkin styles every view field, so it must run after
 * onCreateView has looked them all up.
 */
package com.prisario.music.activity.album;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ListUtils;
import com.prisario.music.view.recycle.DragCallbackHelper;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.AsyncLoader;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public class MainFragment extends BaseFragment implements OnClickListener {
    MainAdapter adapter;
    private View titleLayout;
    private View localBanner;
    private View albumBanner;
    private View artistBanner;
    private View genreBanner;
    private View folderBanner;
    private View playlistBanner;
    private TextView localNameText;
    private TextView albumNameText;
    private TextView artistNameText;
    private TextView genreNameText;
    private TextView folderNameText;
    private TextView playlistNameText;
    private TextView localCountText;
    private TextView albumCountText;
    private TextView artistCountText;
    private TextView genreCountText;
    private TextView folderCountText;
    private ImageView localImage;
    private ImageView localPlayButton;
    private ImageView albumImage;
    private ImageView artistImage;
    private ImageView genreImage;
    private ImageView folderImage;
    private ImageView playlistAddButton;
    private ImageView playlistEditButton;
    private View divider;
    /**
     * Starts as the global theme; applySkin replaces it with the theme it picks, and the row
     * holders read it back, for example when a drag ends.
     */
    SkinTheme skin = MyApplication.instance.skinTheme;
    /**
     * Read by MainSongHolder when it is created to decide whether rows get click listeners, so it
     * must be set before the adapter creates any holder.
     */
    int target = 0;
    /**
     * True in landscape; it selects the grid layout manager and the larger item size.
     */
    boolean gridMode;
    private View rootView;

    /**
     * When no arguments are set, target stays 0.
     */
    public static MainFragment newInstance(int target) {
        MainFragment mainFragment = new MainFragment();
        Bundle bundle = new Bundle();
        // onCreateView reads this "target" entry back.
        bundle.putInt("target", target);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            this.target = getArguments().getInt("target", 0);
        }
        // The header is inflated on its own and handed to the adapter as its header view, so the
        // banner lookups go through header rather than root.
        View root = layoutInflater.inflate(R.layout.fragment_main, null);
        this.rootView = root;
        View header = layoutInflater.inflate(R.layout.fragment_main_header, null);
        this.titleLayout = root.findViewById(R.id.main_title_layout);
        this.localBanner = header.findViewById(R.id.main_local_banner);
        // Each banner's child views are searched inside that banner, so ids only need to be unique
        // within it.
        this.localNameText = (TextView) this.localBanner.findViewById(R.id.main_local_name);
        this.localCountText = (TextView) this.localBanner.findViewById(R.id.main_local_count);
        this.localPlayButton = (ImageView) this.localBanner.findViewById(R.id.main_local_play);
        this.localImage = (ImageView) this.localBanner.findViewById(R.id.main_local_image);
        this.albumBanner = header.findViewById(R.id.main_album_banner);
        this.albumNameText = (TextView) this.albumBanner.findViewById(R.id.main_album_name);
        this.albumCountText = (TextView) this.albumBanner.findViewById(R.id.main_album_count);
        this.albumImage = (ImageView) this.albumBanner.findViewById(R.id.main_album_image);
        this.artistBanner = header.findViewById(R.id.main_artist_banner);
        this.artistNameText = (TextView) this.artistBanner.findViewById(R.id.main_artist_name);
        this.artistCountText = (TextView) this.artistBanner.findViewById(R.id.main_artist_count);
        this.artistImage = (ImageView) this.artistBanner.findViewById(R.id.main_artist_image);
        this.genreBanner = header.findViewById(R.id.main_genre_banner);
        this.genreNameText = (TextView) this.genreBanner.findViewById(R.id.main_genre_name);
        this.genreCountText = (TextView) this.genreBanner.findViewById(R.id.main_genre_count);
        this.genreImage = (ImageView) this.genreBanner.findViewById(R.id.main_genre_image);
        this.folderBanner = header.findViewById(R.id.main_folder_banner);
        this.folderNameText = (TextView) this.folderBanner.findViewById(R.id.main_folder_name);
        this.folderCountText = (TextView) this.folderBanner.findViewById(R.id.main_folder_count);
        this.folderImage = (ImageView) this.folderBanner.findViewById(R.id.main_folder_image);
        this.playlistBanner = header.findViewById(R.id.main_list_banner);
        this.playlistNameText = (TextView) this.playlistBanner.findViewById(R.id.main_list_name);
        this.playlistAddButton = (ImageView) this.playlistBanner.findViewById(R.id.main_playlist_add);
        this.playlistEditButton = (ImageView) this.playlistBanner.findViewById(R.id.main_playlist_edit);
        this.divider = header.findViewById(R.id.main_divider);
        MusicRecyclerView musicRecyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
        musicRecyclerView.setEmptyView(root.findViewById(R.id.layout_list_empty));
        this.adapter = new MainAdapter(this, layoutInflater);
        this.gridMode = ScreenUtil.isLandscape(this.activity);
        // For example, a landscape screen 1920 px wide gives each item a size of 480 px, while
        // portrait uses AlbumArtLoader.defaultSize.
        if (this.gridMode) {
            this.adapter.setItemSize(ScreenUtil.getScreenWidth(this.activity) / 4);
            // A span count of 1 keeps a single column in grid mode, so only the item size differs
            // from portrait.
            musicRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 1));
        } else {
            this.adapter.setItemSize(AlbumArtLoader.defaultSize);
            // Orientation 1 is LinearLayoutManager.VERTICAL and false keeps the normal item order.
            musicRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        }
        // The header is set before the adapter is attached, so the first layout already includes
        // the banners.
        this.adapter.setHeaderView(header);
        musicRecyclerView.setAdapter(this.adapter);
        // applySkin ends with adapter.notifyDataSetChanged, so it must follow the adapter's
        // creation as well as the view lookups.
        applySkin();
        // Only the regular main screen reacts to clicks and drags; skin previews stay static
        if (this.target == 0) {
            ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);
            root.findViewById(R.id.main_menu).setOnClickListener(this);
            root.findViewById(R.id.main_search).setOnClickListener(this);
            this.playlistAddButton.setOnClickListener(this);
            this.playlistBanner.setOnClickListener(this);
            this.folderBanner.setOnClickListener(this);
            this.genreBanner.setOnClickListener(this);
            this.artistBanner.setOnClickListener(this);
            this.albumBanner.setOnClickListener(this);
            this.localPlayButton.setOnClickListener(this);
            this.localBanner.setOnClickListener(this);
            // Drag handling reaches MainDragListener through DragCallbackHelper and an
            // ItemTouchHelper on the list.
            new ItemTouchHelper(new DragCallbackHelper(new MainDragListener(this))).attachToRecyclerView(musicRecyclerView);
        }
        AsyncLoader.execute(this);
        return root;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        MainData mainData = (MainData) data;
        // Each count is wrapped in parentheses, so 42 shows as "(42)".
        setTextDelayed(this.localCountText, "(" + mainData.localCount + ")");
        setTextDelayed(this.artistCountText, "(" + mainData.artistCount + ")");
        setTextDelayed(this.albumCountText, "(" + mainData.albumCount + ")");
        setTextDelayed(this.genreCountText, "(" + mainData.genreCount + ")");
        setTextDelayed(this.folderCountText, "(" + mainData.folderCount + ")");
        // The guard skips the playlist update when the adapter is null, while the counts above are
        // still posted.
        if (this.adapter != null) {
            this.adapter.setItems(mainData.playlists);
        }
    }

    @Override
    public final void onMusicListChanged() {
        AsyncLoader.execute(this);
    }

    @Override
    protected final Object loadData() {
        MainData mainData = new MainData();
        // These are the same codes that onClick passes to AlbumFragment.newInstance: -4 for the
        // artist banner, -5 for the album banner and -8 for the genre banner.
        mainData.localCount = ConfigManager.getInstance().getCount(-1);
        mainData.artistCount = ConfigManager.getInstance().getCount(-4);
        mainData.albumCount = ConfigManager.getInstance().getCount(-5);
        mainData.folderCount = ConfigManager.getInstance().getCount(-6);
        mainData.genreCount = ConfigManager.getInstance().getCount(-8);
        mainData.playlists = ConfigManager.getInstance().getPlaylists(true);
        return mainData;
    }

    private void setTextDelayed(TextView textView, String text) {
        if (textView != null) {
            // Posting queues the setText on the view's message queue instead of calling it
            // straight away, and null views are skipped.
            textView.post(new SetTextRunnable(this, textView, text));
        }
    }

    @Override
    public final void applySkin() {
        SkinTheme skinTheme;
        // Targets 1 and 2 build a temporary theme instead of using the global one
        if (this.target == 1) {
            skinTheme = new SkinTheme();
            skinTheme.accentColor = SkinManager.getThemeColor(this.activity);
        } else if (this.target == 2) {
            skinTheme = new SkinTheme();
            skinTheme.accentColor = SkinManager.getCustomColor(this.activity);
            if (!MyApplication.instance.skinTheme.isNightMode()) {
                skinTheme.backgroundDrawable = MyApplication.instance.skinTheme.backgroundDrawable;
            } else if (this.skin == null || this.skin.isNightMode()) {
                SkinInfo skinInfo = SkinManager.getCurrentSkin(this.activity);
                skinTheme.backgroundDrawable = SkinManager.loadBackground(this.activity, skinInfo);
            } else {
                skinTheme.backgroundDrawable = this.skin.backgroundDrawable;
            }
        } else {
            skinTheme = MyApplication.instance.skinTheme;
        }
        // Stored before styling, so everything below and the row holders all use the chosen theme.
        this.skin = skinTheme;
        // Night mode gets a solid background color; otherwise the root is transparent.
        if (this.skin.isNightMode()) {
            this.rootView.setBackgroundColor(-921103);
        } else {
            this.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        this.titleLayout.setBackgroundColor(this.skin.getHighlightColor());
        ViewUtil.setBackground(this.localBanner, this.skin.getDividerDrawable());
        ViewUtil.setBackground(this.albumBanner, this.skin.getDividerDrawable());
        ViewUtil.setBackground(this.artistBanner, this.skin.getDividerDrawable());
        ViewUtil.setBackground(this.genreBanner, this.skin.getDividerDrawable());
        ViewUtil.setBackground(this.folderBanner, this.skin.getDividerDrawable());
        ViewUtil.setBackground(this.playlistBanner, this.skin.getDividerDrawable());
        this.albumImage.setColorFilter(this.skin.getColorFilter());
        this.artistImage.setColorFilter(this.skin.getColorFilter());
        this.genreImage.setColorFilter(this.skin.getColorFilter());
        this.folderImage.setColorFilter(this.skin.getColorFilter());
        this.localNameText.setTextColor(this.skin.getSecondaryTextColor());
        this.albumNameText.setTextColor(this.skin.getSecondaryTextColor());
        this.artistNameText.setTextColor(this.skin.getSecondaryTextColor());
        this.genreNameText.setTextColor(this.skin.getSecondaryTextColor());
        this.folderNameText.setTextColor(this.skin.getSecondaryTextColor());
        this.playlistNameText.setTextColor(this.skin.getSecondaryTextColor());
        this.localCountText.setTextColor(this.skin.getHintColor());
        this.albumCountText.setTextColor(this.skin.getHintColor());
        this.artistCountText.setTextColor(this.skin.getHintColor());
        this.genreCountText.setTextColor(this.skin.getHintColor());
        this.folderCountText.setTextColor(this.skin.getHintColor());
        // The icon drawables are chosen per mode; the night-mode branch uses the names without the
        // night suffix.
        this.localImage.setImageResource(this.skin.isNightMode() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
        this.localPlayButton.setImageResource(this.skin.isNightMode() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);
        this.divider.setBackgroundColor(this.skin.getDividerColor());
        this.playlistAddButton.setImageResource(this.skin.isNightMode() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
        this.playlistEditButton.setImageResource(this.skin.isNightMode() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
        // Rebinding every row lets the playlist rows pick up the new skin.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Clicks only arrive here when target is 0, since only that mode registers this listener.
        switch (view.getId()) {
            case R.id.main_menu:
                ((MainActivity) this.activity).openDrawer();
                return;
            case R.id.main_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            case R.id.main_local_banner:
                ((MainActivity) this.activity).showFragment(SongListFragment.newInstance(ListUtils.createAllMusicSet(this.activity)));
                return;
            case R.id.main_local_play:
                MusicPlayService.play(this.activity, ListUtils.createAllMusicSet(this.activity), null);
                return;
            case R.id.main_album_banner:
                ((MainActivity) this.activity).showFragment(AlbumFragment.newInstance(-5));
                return;
            case R.id.main_artist_banner:
                ((MainActivity) this.activity).showFragment(AlbumFragment.newInstance(-4));
                return;
            case R.id.main_genre_banner:
                ((MainActivity) this.activity).showFragment(AlbumFragment.newInstance(-8));
                return;
            case R.id.main_folder_banner:
                ((MainActivity) this.activity).showFragment(new FolderFragment());
                return;
            case R.id.main_list_banner:
                ((MainActivity) this.activity).showFragment(new PlaylistFragment());
                return;
            case R.id.main_playlist_add:
                // The NEW_PLAYLIST mode opens the dialog for creating a new playlist, with no song
                // or name passed in.
                NewPlaylistDialog.newInstance(null, null, NewPlaylistDialog.NEW_PLAYLIST).show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}

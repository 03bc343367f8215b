/*
 * Previews the play bar in the colours the colour picker would give. onCreateView reads the
 * target, fills the title, artist and artwork from the current song, then colours the bar through
 * onSkinChanged. onSkinChanged builds a new SkinTheme from the chosen colour and, for target 2, a
 * background. It keeps that theme in skin, so the next call can reuse its background.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.artwork.AlbumArtLoader;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.lb.library.ViewUtil;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Preview of the play bar under the colour picker. Target 1 shows the theme colour, target 2 the
 * custom colour over the image skin, as MainFragment's previews do.
 */
public class ColorBottomFragment extends BaseFragment {
    /**
     * Replaced from the arguments. Only 2 has its own case; every other value uses the theme
     * colour.
     */
    int target = 1;
    private SkinTheme skin;
    private View bar;
    private ImageView image;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView queueButton;
    private TextView titleText;
    private TextView artistText;

    public static ColorBottomFragment newInstance(int target) {
        ColorBottomFragment fragment = new ColorBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // A missing "target" argument also gives 1.
            this.target = getArguments().getInt("target", 1);
        }
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        View root = layoutInflater.inflate(R.layout.fragment_color_bottom, null);
        this.bar = root.findViewById(R.id.color_bottom_bar);
        this.image = (ImageView) root.findViewById(R.id.color_bottom_image);
        this.titleText = (TextView) root.findViewById(R.id.color_bottom_title);
        this.artistText = (TextView) root.findViewById(R.id.color_bottom_artist);
        this.playButton = (ImageView) root.findViewById(R.id.color_bottom_play);
        this.nextButton = (ImageView) root.findViewById(R.id.color_bottom_next);
        this.queueButton = (ImageView) root.findViewById(R.id.color_bottom_queue);
        // The preview shows the song that is current now, or the app's all-music title.
        Music music = MyApplication.instance.getCurrentMusic();
        if (music != null) {
            this.titleText.setText(music.getTitle());
            this.artistText.setText(music.getArtist());
            AlbumArtLoader.setArtwork(this.image, music, R.drawable.th_music);
        } else {
            this.titleText.setText(R.string.all_music);
        }
        // Called last, since it writes to every view found above.
        onSkinChanged();
        return root;
    }

    @Override
    public final void onSkinChanged() {
        // A new theme each time, with only the accent and, for target 2, the background set.
        SkinTheme skinTheme = new SkinTheme();
        if (this.target == 2) {
            skinTheme.accentColor = SkinManager.getCustomColor(this.activity);
            // With a day skin, the application's background is reused. With a night skin, the
            // previous preview's background is reused if that preview was not in night mode.
            // Otherwise, as on the first call when skin is still null, the current skin's
            // background is loaded.
            if (!MyApplication.instance.skinTheme.isNightMode()) {
                skinTheme.backgroundDrawable = MyApplication.instance.skinTheme.backgroundDrawable;
            } else if (this.skin == null || this.skin.isNightMode()) {
                skinTheme.backgroundDrawable = SkinManager.loadBackground(this.activity, SkinManager.getCurrentSkin(this.activity));
            } else {
                skinTheme.backgroundDrawable = this.skin.backgroundDrawable;
            }
        } else {
            skinTheme.accentColor = SkinManager.getThemeColor(this.activity);
        }
        // Kept so the next call can choose its background from this preview.
        this.skin = skinTheme;
        ViewUtil.setBackground(this.bar, this.skin.getDividerDrawable());
        this.titleText.setTextColor(this.skin.getSecondaryTextColor());
        this.artistText.setTextColor(this.skin.getHintColor());
        this.playButton.setColorFilter(this.skin.getColorFilter());
        this.nextButton.setColorFilter(this.skin.getColorFilter());
        this.queueButton.setColorFilter(this.skin.getColorFilter());
    }
}

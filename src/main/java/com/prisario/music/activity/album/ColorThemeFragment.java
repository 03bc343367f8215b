/*
 * Hosts the color picker. A ViewFlipper holds a swatch row on one page and hue and saturation bars
 * on the other, above a preview image and two child fragments. The target argument decides what is
 * edited: 2 edits the custom color and any other value edits the theme color. Swatch taps go
 * through ColorViewHolder and bar moves go through onColorChanged, and both store the color
 * through SkinManager. onSkinChanged rebuilds the preview and the swatch selection each time it
 * runs, including once at the end of onCreateView.
 */
package com.prisario.music.activity.album;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinColorListener;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;

import samsung.music.samsungplayer.musicsamsung.R;

public class ColorThemeFragment extends BaseFragment implements View.OnClickListener, SkinColorListener {
    /**
     * These tags must match the literal strings ColorViewHolder passes to findFragmentByTag to
     * reach the child fragments.
     */
    private final String bodyTag = "TEMPLET_BODY_TAG";
    private final String bottomTag = "TEMPLET_BOTTOM_TAG";
    ColorAdapter colorAdapter;
    private RecyclerView colorRecycler;
    /**
     * Captured when the fragment is constructed and never reassigned here, so it keeps the skin
     * that was active when this screen opened.
     */
    private SkinTheme currentSkin = MyApplication.instance.skinTheme;
    ViewFlipper flipper;
    private HueSeekBar hueSeekBar;
    private SVSeekBar saturationSeekBar;
    private ImageView skinPreview;
    /**
     * ColorAdapter reads this to decide whether the check mark may appear.
     */
    boolean showSelection;
    int target = 0;

    public static ColorThemeFragment newInstance(int target) {
        ColorThemeFragment colorThemeFragment = new ColorThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        colorThemeFragment.setArguments(bundle);
        return colorThemeFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.target = getArguments().getInt("target", 0);
        }
        View view = layoutInflater.inflate(R.layout.fragment_color_theme, null);
        view.setOnTouchListener(new ColorThemeTouchListener(this));
        this.flipper = (ViewFlipper) view.findViewById(R.id.color_bottom);
        this.hueSeekBar = (HueSeekBar) this.flipper.findViewById(R.id.HueSeekBar);
        // Both bars start at mid-range.
        this.hueSeekBar.setProgress(this.hueSeekBar.getMax() / 2);
        this.saturationSeekBar = (SVSeekBar) this.flipper.findViewById(R.id.SaturationSeekBar);
        this.saturationSeekBar.setProgress(this.saturationSeekBar.getMax() / 2);
        this.hueSeekBar.setColorListener(this);
        this.saturationSeekBar.setColorListener(this);
        ImageView backButton = (ImageView) this.flipper.findViewById(R.id.bar_back);
        backButton.setColorFilter(new LightingColorFilter(Color.LTGRAY, 1));
        backButton.setOnClickListener(this);
        this.colorRecycler = (RecyclerView) view.findViewById(R.id.recyler_view);
        this.colorAdapter = new ColorAdapter(this, layoutInflater);
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.skinPreview = (ImageView) view.findViewById(R.id.skin_image);
        if (savedInstanceState == null) {
            // The children are added only on a fresh start, because after recreation the fragment
            // manager restores them under the same tags. Math.max lifts a target of 0 to 1 for the
            // children, while this fragment keeps 0.
            getChildFragmentManager().beginTransaction().add(R.id.color_body_container, MainFragment.newInstance(Math.max(1, this.target)), this.bodyTag).add(R.id.color_bootom_container, ColorBottomFragment.newInstance(Math.max(1, this.target)), this.bottomTag).commit();
        }
        // Runs after skinPreview and colorAdapter are set, since onSkinChanged uses both.
        onSkinChanged();
        return view;
    }

    @Override
    public final void onColorChanged(ColorSeekBar colorSeekBar) {
        // Only a hue change is pushed into the saturation bar. The saved color is always read from
        // the saturation bar, so it carries the bar's current hue.
        if (colorSeekBar == this.hueSeekBar) {
            this.saturationSeekBar.setHue(this.hueSeekBar.getHue());
        }
        if (this.target == 2) {
            SkinManager.setCustomColor(this.activity, this.saturationSeekBar.getColor());
        } else {
            SkinManager.setThemeColor(this.activity, this.saturationSeekBar.getColor());
        }
        MyApplication.instance.notifySkinChanged();
    }

    @Override
    public final void onSkinChanged() {
        SkinTheme skinTheme;
        if (this.target == 2) {
            skinTheme = new SkinTheme();
            skinTheme.accentColor = SkinManager.getCustomColor(this.activity);
            // Picks the preview background. Outside night mode the app skin's background is
            // reused. In night mode, currentSkin's background is used if that skin was not night;
            // otherwise the current skin's background is loaded through SkinManager.
            if (!MyApplication.instance.skinTheme.isNightMode()) {
                skinTheme.backgroundDrawable = MyApplication.instance.skinTheme.backgroundDrawable;
            } else if (this.currentSkin == null || this.currentSkin.isNightMode()) {
                skinTheme.backgroundDrawable = SkinManager.loadBackground(this.activity, SkinManager.getCurrentSkin(this.activity));
            } else {
                skinTheme.backgroundDrawable = this.currentSkin.backgroundDrawable;
            }
        } else {
            // No background is assigned on this branch.
            skinTheme = new SkinTheme();
            skinTheme.accentColor = SkinManager.getThemeColor(this.activity);
        }
        // A night theme previews as a plain white drawable.
        if (skinTheme.isNightMode()) {
            this.skinPreview.setImageDrawable(new ColorDrawable(Color.WHITE));
        } else {
            this.skinPreview.setImageDrawable(skinTheme.backgroundDrawable);
        }
        // The check mark is allowed when editing the custom color, or for other targets when the
        // skin type is 0, the type ColorViewHolder sets when a theme color is picked.
        this.showSelection = this.target == 2 || SkinManager.getSkinType(this.activity) == 0;
        this.colorAdapter.updateSelection();
    }

    @Override
    public void onClick(View view) {
        // The bars' back icon returns to the swatch row; on the row itself a tap does nothing.
        if (this.flipper.getCurrentView().getId() != R.id.recyler_view) {
            this.flipper.showPrevious();
        }
    }
}

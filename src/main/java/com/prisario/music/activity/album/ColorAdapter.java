/*
 * Supplies the horizontal row of swatches in the color theme screen. It holds a fixed list of
 * solid colors, and the last entry is drawn as a hue spectrum. Each bound holder keeps its
 * swatch's value, which ColorViewHolder acts on when tapped. updateSelection reads the stored
 * color for the owner's target, finds the matching index and rebinds every item. A check mark
 * shows only while the owner's showSelection is set.
 */
package com.prisario.music.activity.album;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtil;

import samsung.music.samsungplayer.musicsamsung.R;

final class ColorAdapter extends RecyclerView.Adapter {
    /**
     * The last entry is -1, the value ColorViewHolder.onClick tests for to open the custom color
     * bars instead of applying a color.
     */
    private final int[] colors = new int[]{-1691881, -13010, -9660, -7288310, -15032591, -42401, -12887656, -39271, -16725248, -42189, -11041869, -16777216, -1};
    private LayoutInflater inflater;
    final ColorThemeFragment owner;
    /**
     * Stays -1 until updateSelection runs; ColorViewHolder also writes it directly.
     */
    int selectedIndex = -1;

    public ColorAdapter(ColorThemeFragment colorThemeFragment, LayoutInflater layoutInflater) {
        this.owner = colorThemeFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(this.owner, this.inflater.inflate(R.layout.fragment_color_theme_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        int color = this.colors[position];
        if (position == this.colors.length - 1) {
            // The last swatch shows a hue spectrum; it opens the custom color bars
            int[] spectrum = new int[24];
            // With 24 stops, each step is 15 degrees: stop 0 gets hue 15, and stop 23 gets 360,
            // which the modulo wraps to 0.
            float hueStep = 360.0f / spectrum.length;
            float[] hsv = new float[]{0.0f, 0.85f, 0.95f};
            for (int stop = 0; stop < spectrum.length; stop++) {
                hsv[0] = (stop + 1) * hueStep;
                hsv[0] = hsv[0] % 360.0f;
                spectrum[stop] = Color.HSVToColor(hsv);
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, spectrum);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(this.owner.activity, 8.0f));
            // The sweep type draws the stops around the center rather than along the left-to-right
            // orientation.
            gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            colorViewHolder.colorImage.setImageDrawable(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(this.owner.activity, 8.0f));
            colorViewHolder.colorImage.setImageDrawable(gradientDrawable);
        }
        colorViewHolder.selectedMark.setVisibility(this.owner.showSelection && position == this.selectedIndex ? View.VISIBLE : View.GONE);
        // Set for every position, so the spectrum tile's holder carries -1.
        colorViewHolder.colorValue = color;
    }

    public final void updateSelection() {
        // Target 2 compares against the custom color; any other target compares against the theme
        // color.
        int customColor = this.owner.target == 2 ? SkinManager.getCustomColor(this.owner.activity) : SkinManager.getThemeColor(this.owner.activity);
        int i = 0;
        while (true) {
            // Only the first length-1 entries are compared. When nothing matches, for example a
            // color made with the bars, the spectrum swatch is chosen. A stored color equal to
            // colors[4] gives 4; any other color gives 12.
            if (i >= this.colors.length - 1) {
                i = this.colors.length - 1;
                break;
            } else if (this.colors[i] == customColor) {
                break;
            } else {
                i++;
            }
        }
        this.selectedIndex = i;
        if (this.selectedIndex == -1) {
            this.selectedIndex = this.colors.length - 1;
        }
        notifyDataSetChanged();
    }
}

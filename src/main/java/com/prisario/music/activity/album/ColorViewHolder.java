/*
 * Holds one swatch view and turns a tap into a color choice for the owning ColorThemeFragment. The
 * spectrum tile flips to the custom bars, and other tiles store their color for the owner's target
 * and then refresh the skin.
 */
package com.prisario.music.activity.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import samsung.music.samsungplayer.musicsamsung.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Rebound by ColorAdapter for each position; -1 marks the spectrum tile.
     */
    int colorValue;
    ImageView colorImage;
    final ColorThemeFragment owner;
    ImageView selectedMark;

    public ColorViewHolder(ColorThemeFragment colorThemeFragment, View view) {
        super(view);
        this.owner = colorThemeFragment;
        this.colorImage = (ImageView) view.findViewById(R.id.color_image);
        this.selectedMark = (ImageView) view.findViewById(R.id.color_select);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (this.colorValue == -1) {
            // Switch from the swatch list to the hue/saturation bars
            if (this.owner.flipper.getCurrentView().getId() == R.id.recyler_view) {
                this.owner.flipper.showNext();
            }
        } else if (this.owner.target == 2) {
            SkinManager.setCustomColor(this.owner.activity, this.colorValue);
            // In night mode the new color is shown only inside this screen. The two child
            // fragments and the swatch check are refreshed directly, and the return skips the
            // app-wide notify.
            if (MyApplication.instance.skinTheme.isNightMode()) {
                MainFragment mainFragment = (MainFragment) this.owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                if (mainFragment != null) {
                    mainFragment.onSkinChanged();
                }
                ColorBottomFragment colorBottomFragment = (ColorBottomFragment) this.owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if (colorBottomFragment != null) {
                    colorBottomFragment.onSkinChanged();
                }
                // getAdapterPosition gives the tapped swatch's current index, which becomes the
                // checked one.
                this.owner.colorAdapter.selectedIndex = getAdapterPosition();
                this.owner.colorAdapter.notifyDataSetChanged();
                return;
            }
            MyApplication.instance.notifySkinChanged();
        } else {
            // Skin type 0 is set before the color and the notify, so listeners see theme-color
            // mode together with the new color.
            SkinManager.setSkinType(this.owner.activity, 0);
            SkinManager.setThemeColor(this.owner.activity, this.colorValue);
            MyApplication.instance.notifySkinChanged();
        }
    }
}

/*
 * Holds a skin's accent color and optional background and turns them into colors, icon resource
 * ids and drawables for the UI. Every derived value branches on isNightMode, which is true exactly
 * when backgroundDrawable is null, so setting or clearing that field switches the whole palette.
 * Checkbox drawables tint a bundled bitmap with the accent color through tintBitmapDrawable, while
 * background and progress drawables are built from shapes and color layers. Nothing is cached:
 * each call builds new objects from the current fields, so a field change only shows up in
 * drawables created afterwards.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import com.lb.library.DensityUtil;
import com.lb.library.SelectorUtils;

import samsung.music.samsungplayer.musicsamsung.R;

public final class SkinTheme {
    /**
     * Tints checked icons, filled state backgrounds and the progress layer, and is the highlight
     * color in night mode.
     */
    public int accentColor;
    /**
     * Null means night mode; any non-null value, whatever it draws, switches every getter to the
     * other palette.
     */
    public Drawable backgroundDrawable;

    // Draws the resource bitmap through a LightingColorFilter of the given color.
    private static Drawable tintBitmapDrawable(Context context, int drawableResId, int color) {
        // The filtered pixels go into a new ARGB_8888 bitmap of the same size, because the decoded
        // bitmap is recycled afterwards and only the copy is kept.
        Resources resources = context.getResources();
        Bitmap bitmap = null;
        try {
            Bitmap oldBitmap = BitmapFactory.decodeResource(resources, drawableResId);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The filter scales each RGB channel by the matching channel of color over 255, so a
            // white pixel ends up close to color; for example a source red of 255 with a color red
            // of 128 gives 128.
            paint.setColorFilter(new LightingColorFilter(color, 1));
            bitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawBitmap(oldBitmap, 0, 0, paint);
            // Only the tinted copy is returned, so the decoded bitmap is released once drawn.
            if (oldBitmap != null && oldBitmap != bitmap) {
                oldBitmap.recycle();
            }
        } catch (Exception e) {
            // Any failure, including a null decode that then throws on getWidth, is only logged,
            // and the returned drawable wraps whatever bitmap exists at that point, possibly null.
            e.printStackTrace();
        }
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * Maps a set id (the same ids ListUtils uses) to an icon: -1 and -6 ignore isGridMode, while
     * -5, -4, -8, 1 and any other id pick a grid or list variant. As the ternaries read, the
     * _night resource is picked when a background is set and the plain one in night mode; for
     * example -5 with isGridMode true and a background set returns th_album_grid_night.
     */
    public final int getViewModeIcon(int viewMode, boolean isGridMode) {
        int res;
        if (viewMode == -1) {
            res = !isNightMode() ? R.drawable.th_music_night : R.drawable.th_music;
        } else if (viewMode == -5) {
            if (isGridMode) {
                res = !isNightMode() ? R.drawable.th_album_grid_night : R.drawable.th_album_grid;
            } else {
                res = !isNightMode() ? R.drawable.th_album_night : R.drawable.th_album;
            }
        } else if (viewMode == -4) {
            if (isGridMode) {
                res = !isNightMode() ? R.drawable.th_artist_grid_night : R.drawable.th_artist_grid;
            } else {
                res = !isNightMode() ? R.drawable.th_artist_night : R.drawable.th_artist;
            }
        } else if (viewMode == -6) {
            res = !isNightMode() ? R.drawable.th_folder_night : R.drawable.th_folder;
        } else if (viewMode == -8) {
            if (isGridMode) {
                res = !isNightMode() ? R.drawable.th_genres_grid_night : R.drawable.th_genres_grid;
            } else {
                res = !isNightMode() ? R.drawable.th_genres_night : R.drawable.th_genres;
            }
        } else if (viewMode == 1) {
            if (isGridMode) {
                res = !isNightMode() ? R.drawable.ic_favourite_grid_night : R.drawable.ic_favourite_grid;
            } else {
                res = !isNightMode() ? R.drawable.ic_favourite_night : R.drawable.ic_favourite;
            }
        } else if (isGridMode) {
            res = !isNightMode() ? R.drawable.th_grid_list_night : R.drawable.th_grid_list;
        } else {
            res = !isNightMode() ? R.drawable.th_list_night : R.drawable.th_list;
        }
        return res;
    }

    public final ColorFilter getColorFilter() {
        // Built fresh on each call from the current accentColor, with the same multiply and add
        // values tintBitmapDrawable uses.
        return new LightingColorFilter(this.accentColor, 1);
    }

    public final Drawable createRoundRectBackground(Context context) {
        // The radius array holds an x and a y radius for each of the four corners, hence eight
        // equal entries; the null inset arguments give a solid rounded rectangle.
        int radius = DensityUtil.dp2px(context, 8.0f);
        float[] outerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, null));
        // The fill is the mode's text color, not the accent.
        shapeDrawable.getPaint().setColor(getTextColor());
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    public final int getHighlightColor() {
        // Night mode gives the accent color; the other palette gives a fixed constant.
        return isNightMode() ? this.accentColor : 1291845632;
    }

    public final Drawable createStateBackground(Context context) {
        // Both state entries share one shape instance; padding is twice as wide horizontally as
        // vertically, 20 dp by 10 dp.
        int radius = DensityUtil.dp2px(context, 8.0f);
        Shape shape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable disable = new ShapeDrawable(shape);
        int padding = DensityUtil.dp2px(context, 10.0f);
        disable.setPadding(padding * 2, padding, padding * 2, padding);
        disable.getPaint().setColor(this.accentColor);
        disable.getPaint().setStyle(Paint.Style.FILL);
        ShapeDrawable enable = new ShapeDrawable(shape);
        enable.setPadding(padding * 2, padding, padding * 2, padding);
        enable.getPaint().setColor(this.accentColor);
        // setAlpha must come after setColor, because setColor also replaces the paint's alpha; the
        // pressed entry is the accent at 128 of 255 alpha.
        enable.getPaint().setAlpha(128);
        enable.getPaint().setStyle(Paint.Style.FILL);
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, so the pressed entry has
        // to be added before the normal one or it would never be chosen.
        stateDrawable.addState(SelectorUtils.STATE_PRESSED, enable);
        stateDrawable.addState(SelectorUtils.STATE_NORMAL, disable);
        // Selecting the normal state here makes the drawable start out showing the normal entry.
        stateDrawable.setState(SelectorUtils.STATE_NORMAL);
        return stateDrawable;
    }

    public final Drawable getDividerDrawable() {
        // Only the first color passed to createColorSelector depends on the mode; the second is
        // the same in both.
        return isNightMode() ? SelectorUtils.createColorSelector(-1, 218103808) : SelectorUtils.createColorSelector(234881023, 218103808);
    }

    public final Drawable createRectCheckDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // Only the checked icon takes the accent tint; the unchecked icon is a stock resource
        // chosen by mode.
        Drawable drawableEnable = tintBitmapDrawable(context, R.drawable.ic_rect_checked, this.accentColor);
        Drawable drawableDisable = context.getResources().getDrawable(isNightMode() ? R.drawable.ic_rect_unchecked : R.drawable.ic_rect_unchecked_w);
        stateDrawable.addState(SelectorUtils.STATE_CHECKED, drawableEnable);
        stateDrawable.addState(SelectorUtils.STATE_NORMAL, drawableDisable);
        stateDrawable.setState(SelectorUtils.STATE_NORMAL);
        return stateDrawable;
    }

    public final int getTextColor() {
        // Also used as the fill of createRoundRectBackground.
        return isNightMode() ? -1 : 234881023;
    }

    public final Drawable createCircleCheckDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable drawableEnable = tintBitmapDrawable(context, R.drawable.ic_circle_checked, this.accentColor);
        Drawable drawableDisable = context.getResources().getDrawable(isNightMode() ? R.drawable.ic_circle_unchecked : R.drawable.ic_circle_unchecked_w);
        stateDrawable.addState(SelectorUtils.STATE_CHECKED, drawableEnable);
        stateDrawable.addState(SelectorUtils.STATE_NORMAL, drawableDisable);
        stateDrawable.setState(SelectorUtils.STATE_NORMAL);
        return stateDrawable;
    }

    public final int getSecondaryTextColor() {
        return isNightMode() ? -13421773 : -1;
    }

    public final Drawable createPressableCheckDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // The checked-and-disabled icon uses a fixed tint instead of the accent, and is added
        // first so it wins over the plain checked entry when both state sets match.
        Drawable selected = tintBitmapDrawable(context, R.drawable.ic_rect_checked, -858993460);
        Drawable drawableEnable = tintBitmapDrawable(context, R.drawable.ic_rect_checked, this.accentColor);
        Drawable drawableDisable = context.getResources().getDrawable(isNightMode() ? R.drawable.ic_rect_unchecked : R.drawable.ic_rect_unchecked_w);
        stateDrawable.addState(SelectorUtils.STATE_CHECKED_DISABLED, selected);
        stateDrawable.addState(SelectorUtils.STATE_CHECKED, drawableEnable);
        stateDrawable.addState(SelectorUtils.STATE_NORMAL, drawableDisable);
        stateDrawable.setState(SelectorUtils.STATE_NORMAL);
        return stateDrawable;
    }

    public final int getHintColor() {
        return isNightMode() ? -8882056 : -2130706433;
    }

    public final Drawable createPlainCheckDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // Unlike the other check drawables, the checked icon is used as is, without the accent
        // tint.
        Drawable drawableEnable = context.getResources().getDrawable(R.drawable.ic_rect_checked);
        Drawable drawableDisable = context.getResources().getDrawable(isNightMode() ? R.drawable.ic_rect_unchecked : R.drawable.ic_rect_unchecked_w);
        stateDrawable.addState(SelectorUtils.STATE_CHECKED, drawableEnable);
        stateDrawable.addState(SelectorUtils.STATE_NORMAL, drawableDisable);
        stateDrawable.setState(SelectorUtils.STATE_NORMAL);
        return stateDrawable;
    }

    public final int getDividerColor() {
        return isNightMode() ? 436207616 : 452984831;
    }

    public final Drawable createProgressDrawable() {
        // The bottom layer is the track, colored by mode; the top layer is the accent clipped by
        // its level, showing nothing at level 0 and all of it at level 10000.
        Drawable progressDrawable = new ColorDrawable(isNightMode() ? 687865856 : 452984831);
        ClipDrawable secondProgress = new ClipDrawable(new ColorDrawable(this.accentColor), 3, 1);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{progressDrawable, secondProgress});
        // Each layer is tagged with a fixed id, so it can be looked up later through
        // findDrawableByLayerId.
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908301);
        return layerDrawable;
    }

    public final boolean isNightMode() {
        return this.backgroundDrawable == null;
    }

    public final SkinTheme copy() {
        SkinTheme theme = new SkinTheme();
        theme.accentColor = this.accentColor;
        // The copy keeps the accent but gets a ColorDrawable of it as background, so a copy is
        // never in night mode even when the source is.
        theme.backgroundDrawable = new ColorDrawable(this.accentColor);
        return theme;
    }
}

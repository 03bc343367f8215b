/*
 * Backs SkinFragment's grid. Position 0 is an add tile that opens the image picker, and positions
 * 1 onward show the custom skins, so a skin's list index is its grid position minus 1. Tapping a
 * skin tile makes it current, sets skin type 1 and raises an app-wide skin change. A long press
 * opens the skin menu dialog. The check is kept in selectedPosition for later binds and is also
 * toggled directly on visible child views, without a full rebind.
 */
package com.prisario.music.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinMenuDialog;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

final class SkinAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the skins without the add tile; setSkins replaces the contents but keeps this same
     * list object.
     */
    private final List skins = new ArrayList();
    final SkinFragment fragment;
    /**
     * A grid position, not a list index; -1 means no tile is checked.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public SkinAdapter(SkinFragment skinFragment, LayoutInflater layoutInflater) {
        this.fragment = skinFragment;
        this.inflater = layoutInflater;
    }

    private SkinInfo getSkin(int position) {
        return (SkinInfo) this.skins.get(position);
    }

    public final void setCheckedPosition(int position) {
        // Only visible children are touched: a child's index is the position minus the first
        // visible position. Example: if position 5 is checked, position 2 is the new choice and
        // the first visible is 3, the check at child 2 is hidden. Position 2 is off screen and
        // gets its check when getView binds it.
        int childCount = this.fragment.grid.getChildCount();
        int childIndex = this.selectedPosition - this.fragment.grid.getFirstVisiblePosition();
        if (childIndex >= 0 && childIndex < childCount) {
            this.fragment.grid.getChildAt(childIndex).findViewById(R.id.theme_check).setVisibility(View.GONE);
        }
        childIndex = position - this.fragment.grid.getFirstVisiblePosition();
        if (childIndex >= 0 && childIndex < childCount) {
            this.fragment.grid.getChildAt(childIndex).findViewById(R.id.theme_check).setVisibility(View.VISIBLE);
        }
        this.selectedPosition = position;
    }

    public final void setCheckedSkin(SkinInfo skinInfo) {
        if (this.skins == null) {
            setCheckedPosition(-1);
        } else {
            // A skin not in the list checks no tile; position 0, the add tile, never shows a check.
            int index = this.skins.indexOf(skinInfo);
            setCheckedPosition(index == -1 ? -1 : index + 1);
        }
    }

    public final void setSkins(List list) {
        this.skins.clear();
        this.skins.addAll(list);
        // Rebinds the whole grid, since positions shift when the list changes.
        notifyDataSetChanged();
    }

    // Position 0 is the "add skin" tile
    @Override
    public final int getCount() {
        // One more than the skin count, because of the add tile; an empty skin list still gives 1.
        return (this.skins != null ? this.skins.size() : 0) + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 is the add tile and has no item, so it returns null.
        return position == 0 ? null : getSkin(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        SkinViewHolder skinViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
            skinViewHolder = new SkinViewHolder(this);
            skinViewHolder.image = (ImageView) view.findViewById(R.id.theme_image);
            skinViewHolder.addView = view.findViewById(R.id.theme_add);
            skinViewHolder.checkView = (ImageView) view.findViewById(R.id.theme_check);
            view.setOnLongClickListener(this);
            view.setOnClickListener(this);
            view.setTag(skinViewHolder);
        } else {
            skinViewHolder = (SkinViewHolder) view.getTag();
        }
        // Recycled views move between positions, so the position is stored again on every bind.
        // The click handlers read it back from the view's tag.
        skinViewHolder.position = position;
        if (position == 0) {
            skinViewHolder.image.setTag("");
            skinViewHolder.image.setImageResource(R.drawable.th_music_large);
            skinViewHolder.addView.setVisibility(View.VISIBLE);
            skinViewHolder.checkView.setVisibility(View.GONE);
        } else {
            skinViewHolder.addView.setVisibility(View.GONE);
            // The check shows only while a custom skin is in use and this tile is the selected
            // position.
            skinViewHolder.checkView.setVisibility(this.fragment.usingCustomSkin && this.selectedPosition == position ? View.VISIBLE : View.GONE);
            SkinInfo skin = getSkin(position - 1);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.path = skin.path;
            imageRequest.width = this.fragment.itemWidth;
            imageRequest.height = this.fragment.itemHeight;
            // Images are decoded at the tile size that SkinFragment computes from screen width.
            imageRequest.config = Bitmap.Config.ARGB_8888;
            // Type 0 loads from app assets; any other type loads from a file path, like the type 1
            // skins that SkinFragment adds from the picker.
            if (skin.type == 0) {
                imageRequest.scheme = "assets";
            } else {
                imageRequest.scheme = "file";
            }
            imageRequest.placeholder = R.drawable.th_music_large;
            ImageLoader.getInstance().displayImage(skinViewHolder.image, imageRequest);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        SkinViewHolder skinViewHolder = (SkinViewHolder) view.getTag();
        if (skinViewHolder != null) {
            // The picked image comes back to SkinFragment.onActivityResult through startPick.
            if (skinViewHolder.position == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.fragment.startPick(intent);
            } else if (skinViewHolder.position > 0 && skinViewHolder.position < getCount() && skinViewHolder.position != this.selectedPosition) {
                SkinInfo skin = getSkin(skinViewHolder.position - 1);
                SkinManager.selectSkin(this.fragment.activity, skin);
                SkinManager.setSkinType(this.fragment.activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        SkinViewHolder skinViewHolder = (SkinViewHolder) view.getTag();
        // Returning false on the add tile leaves the long press unconsumed and shows no menu.
        if (skinViewHolder == null || skinViewHolder.position == 0) {
            return false;
        }
        // Shown with the fragment's own manager and no tag.
        SkinMenuDialog.newInstance(getSkin(skinViewHolder.position - 1)).show(this.fragment.getFragmentManager(), null);
        return true;
    }
}

/*
 * Shows a full-screen dialog with a three-column grid of actions for one MusicSet passed through
 * the fragment arguments. onCreateView reads the set back and builds the item list from the set's
 * id, and MenuAdapter tags each cell with its title string id. onItemClick dismisses the dialog
 * and switches on that id to play or queue the set, open a playlist, clear or artwork dialog, or
 * start a share chooser. musicSet is only filled in onCreateView, so clicks depend on it having
 * run first.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * 音乐列表菜单对话框
 *
 */
public final class MusicMenuDialog2 extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private MusicSet musicSet;

    public static MusicMenuDialog2 newInstance(MusicSet musicSet) {
        MusicMenuDialog2 musicMenuDialog = new MusicMenuDialog2();
        if (musicSet != null) {
            Bundle args = new Bundle();
            args.putSerializable("set", musicSet);
            musicMenuDialog.setArguments(args);
        }
        return musicMenuDialog;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null)
            musicSet = (MusicSet) getArguments().getSerializable("set");
        View view = inflater.inflate(R.layout.dialog_set_menu, null);
        GridView menuGridView = (GridView) view.findViewById(R.id.music_menu_grid);
        ArrayList menuItemArrayList = new ArrayList();
        // Items are added in grid order and filtered by set id. Ids above 1 get rename and delete,
        // and ids above 0 get share. -5, -6, -4 and -8 get add-to, artwork, share and the set
        // delete; -3 and -2 get add-to. For example, id 5 yields play, enqueue, rename, artwork,
        // share and delete; id 1 yields play, enqueue and share; id -3 yields play, enqueue and
        // add-to.
        menuItemArrayList.add(new MenuItem(R.string.operation_play, R.drawable.ic_menu_play));
        menuItemArrayList.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
        if (musicSet.getId() > 1)
            menuItemArrayList.add(new MenuItem(R.string.list_rename, R.drawable.ic_menu_rename));
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8 ||
                musicSet.getId() == -3 || musicSet.getId() == -2)
            menuItemArrayList.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 ||
                musicSet.getId() == -8 || musicSet.getId() > 1) {
            menuItemArrayList.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
        }
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 ||
                musicSet.getId() == -8 || musicSet.getId() > 0) {
            menuItemArrayList.add(new MenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
        }
        if (musicSet.getId() > 1)
            menuItemArrayList.add(new MenuItem(R.string.list_delete, R.drawable.ic_menu_remove));
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8)
            menuItemArrayList.add(new MenuItem(R.string.equize_edit_delete, R.drawable.ic_menu_remove));
        MenuAdapter adapter = new MenuAdapter(this, inflater, menuItemArrayList);
        // Three columns, so six items fill two rows.
        menuGridView.setNumColumns(3);
        menuGridView.setAdapter(adapter);
        menuGridView.setOnItemClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.music_menu_title);
        // For -6 the name holds a path and only its last segment is shown, e.g. a/b/Rock shows
        // Rock.
        if (musicSet.getId() == -6) {
            File file = new File(musicSet.getName());
            textView.setText(file.getName());
        } else {
            textView.setText(musicSet.getName());
        }
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The dialog closes before any action, even for ids that match no case.
        dismiss();
        // Cell ids are the title string ids set by MenuAdapter, so each case label must match a
        // title used when the list was built.
        switch (view.getId()) {
            default:
                return;
            case R.string.operation_play:
                MusicPlayService.play(activity, musicSet, null);
                return;
            case R.string.operation_enqueue:
                MusicPlayService.enqueue(activity, musicSet);
                return;
            case R.string.add_to:
                AddToPlaylistDialog.newInstance(musicSet).show(getFragmentManager(), null);
                return;
            case R.string.list_rename:
                NewPlaylistDialog.newInstance(musicSet, null, NewPlaylistDialog.RENAME).show(getFragmentManager(), null);
                return;
            case R.string.slidingmenu_share:
                ArrayList musicList = ConfigManager.getInstance().getMusicList(musicSet);
                // An empty set has nothing to share, so a toast is shown and no intent is sent.
                if (musicList.isEmpty()) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                    return;
                }
                ArrayList musicUriList = new ArrayList();
                Iterator musicIterator = musicList.iterator();
                while (musicIterator.hasNext()) {
                    Music music = (Music) musicIterator.next();
                    musicUriList.add(Uri.fromFile(new File(music.getPath())));
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", musicUriList);
                intent.setType("audio/*");
                try {
                    activity.startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.string.list_delete:
                ClearDialog.newPlaylistInstance(musicSet).show(getFragmentManager(), null);
                return;
            case R.string.equize_edit_delete:
                ClearDialog.newMusicSetInstance(musicSet).show(getFragmentManager(), null);
                return;
            case R.string.dlg_manage_artwork:
                // Artwork breaks out of the switch to the code below; every other case returns.
                break;
        }
        // Album and artist are filled by set type: -5, -8 and ids above 1 use the name as the
        // album, -6 uses the last path segment as the album, -4 uses the name as the artist, and
        // any other id opens no dialog.
        ArtworkInfo artworkInfo = new ArtworkInfo(1, musicSet.getId(), musicSet.getName());
        if (musicSet.getId() == -5) {
            artworkInfo.album = musicSet.getName();
            artworkInfo.artist = "";
        } else if (musicSet.getId() == -6) {
            File file = new File(musicSet.getName());
            artworkInfo.album = file.getName();
            artworkInfo.artist = "";
        } else if (musicSet.getId() == -4) {
            artworkInfo.album = "";
            artworkInfo.artist = musicSet.getName();
        } else if (musicSet.getId() == -8) {
            artworkInfo.album = musicSet.getName();
            artworkInfo.artist = "";
        } else if (musicSet.getId() > 1) {
            artworkInfo.album = musicSet.getName();
            artworkInfo.artist = "";
        } else {
            return;
        }

        ArtworkDialog.newInstance(artworkInfo)
                .show(getFragmentManager(), null);

    }
}

/*
 * Shows a per-song action menu as a three-column grid, built from the Music and MusicSet handed in
 * through the fragment arguments by newInstance. onCreateView fills a MenuItem list and gives it
 * to MusicMenuAdapter, which tags each cell with its title resource. onItemClick dismisses the
 * menu and dispatches on that id. Each action either calls MusicPlayService or ConfigManager
 * directly, or opens a follow-up dialog such as add-to-playlist, artwork or file deletion.
 */
package com.prisario.music.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ActionIntentFactory;

import java.io.File;
import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

public final class MusicMenuDialog extends BaseDialogFragment implements OnItemClickListener {

	Music music;
	private MusicSet set;

	/**
	 * Both objects travel as Serializable arguments under the keys "music" and "set", which
	 * onCreateView reads back, so they survive the fragment being recreated.
	 */
	public static MusicMenuDialog newInstance(Music music, MusicSet set) {
		MusicMenuDialog dialog = new MusicMenuDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		args.putSerializable("set", set);
		dialog.setArguments(args);
		
		return dialog;
	} 

	@Override
	protected boolean allowBackPress() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			this.music = (Music) getArguments().getSerializable("music");
			this.set = (MusicSet) getArguments().getSerializable("set");
		}
		
		View view = inflater.inflate(R.layout.dialog_music_menu, null);
		GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
		
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
		list.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
		list.add(new MenuItem(R.string.dlg_ringtone, R.drawable.ic_menu_ringtone));
		list.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
		list.add(new MenuItem(R.string.dlg_share_music, R.drawable.ic_menu_share));
		// A set id of -2 or any positive id gets an in-list "remove" entry; every other id, for
		// example 0 or -1, gets "delete file" instead, which opens ClearDialog. Both entries use
		// the same icon.
		if (set.getId() == -2 || set.getId() > 0) {
			list.add(new MenuItem(R.string.dlg_remove, R.drawable.ic_menu_remove));
		} else {
			list.add(new MenuItem(R.string.dlg_delete_file, R.drawable.ic_menu_remove));
		}
		
		final MusicMenuAdapter adapter = new MusicMenuAdapter(this, inflater, list);
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		TextView textView = (TextView) view.findViewById(R.id.music_menu_title);
		textView.setText(music.getTitle());
		
		View detail = view.findViewById(R.id.music_menu_detail);
		detail.setOnClickListener(new MenuDetailClickListener(this));
		// 重新调整size
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Dismissing before dispatching means a dialog or chooser opened below takes the place of
		// this menu instead of stacking on top of it.
		dismiss();
		
		// The view id here is the MenuItem's titleRes set by MusicMenuAdapter.getView, so each
		// case label must match a title string used in onCreateView.
		switch (view.getId()) {
		case R.string.operation_enqueue:
			MusicPlayService.enqueue((Context)activity, music);
			break;
			
		case R.string.add_to:
			AddToPlaylistDialog.newInstance(music).show(getFragmentManager(), null);
			break;
			
		case R.string.dlg_ringtone:
			boolean result = ActionIntentFactory.setAsRingtone(activity, music.getId());
			com.lb.library.ToastUtil.show(activity, result ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
			break;
			
		case R.string.dlg_manage_artwork:
			// The song's album and artist are copied into the ArtworkInfo so that ArtworkDialog
			// has them alongside the song id.
			ArtworkInfo artworkInfo = new ArtworkInfo(0, music.getId(), "");
			artworkInfo.album = music.getAlbum();
			artworkInfo.artist = music.getArtist();
			ArtworkDialog.newInstance(artworkInfo).show(getFragmentManager(), null);
			break;
			
		case R.string.dlg_share_music:
			Intent intent=new Intent(Intent.ACTION_SEND);
			// The song's path is shared as a file Uri with a generic audio MIME type, and the
			// chooser reuses the menu item's title.
			File file = new File(music.getPath());
			Uri uri = Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
			break;
			
		case R.string.dlg_remove:
			// The branches mirror the menu choice at creation: set -2 removes through removeMusic,
			// and a positive id removes the song only from that playlist.
			if (set.getId() == -2) {
				ConfigManager.getInstance().removeMusic(music.getId(), 0, -1);
			}
			else if (set.getId() > 0) {
				ConfigManager.getInstance().removeFromPlaylist(music.getId(), set.getId());
				// Only for playlist id 1, and only when the removed song is the one currently
				// playing, the service is also sent an update-music action.
				if (set.getId() == 1 && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
					MusicPlayService.sendMusicAction(activity, "opraton_action_update_music", null);			
				}
			}
			// Runs after either removal branch, so screens listening to the service refresh their
			// data.
			MusicPlayService.notifyDataChanged(activity);
			break;
			
		case R.string.dlg_delete_file:
			ClearDialog.newInstance(music).show(getFragmentManager(), null);
			break;

		case R.string.dlg_song_detail:
			SongDetailDialog.newInstance(music).show(getFragmentManager(), null);
			break;
		default:
			break;
		}
	}

}

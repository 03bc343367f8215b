/*
 * Dialog that lists "new playlist" followed by every playlist, favourites included. A tap either
 * opens NewPlaylistDialog for the song or set, or adds it straight to the chosen playlist and
 * broadcasts the change. Exactly one of the two newInstance factories fills the arguments, so only
 * one of music and set is non-null, and that decides which add call runs.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Adds a song or a whole set to a playlist the user picks; the first row creates a new playlist.
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

	private Music music;
	private MusicSet set;
	private List<MusicSet> playlists;

	public static AddToPlaylistDialog newInstance(Music music) {
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	public static AddToPlaylistDialog newInstance(MusicSet set) {
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// One of these two reads is null, depending on which factory built the dialog; onItemClick
		// tests music first.
		music = (Music) getArguments().getSerializable("music");
		set = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(R.layout.dialog_add_to_playlist, null);
		// Read once when the view is built, so list rows and this list stay aligned: row n (n ≥ 1)
		// is playlists.get(n - 1).
		playlists = ConfigManager.getInstance().getPlaylists(true);
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.new_playlist));
		for (MusicSet playlist : playlists) {
			names.add(playlist.getName());
		}
		ListView listView = (ListView) view.findViewById(R.id.add_to_list);
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_text_item, R.id.text_item, names));
		listView.setOnItemClickListener(this);
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// Row 0 names a new playlist first (target 3 adds the song or set to it).
		if (position == 0) {
			NewPlaylistDialog.newInstance(set, music, NewPlaylistDialog.ADD_FAV).show(getFragmentManager(), null);
			return;
		}
		// Position 0 is the "new playlist" row, so the rows shift by one; with favourites first,
		// row 1 is playlist 1.
		MusicSet playlist = playlists.get(position - 1);
		boolean success;
		if (music != null) {
			success = ConfigManager.getInstance().addMusicToPlaylist(music.getId(), playlist.getId());
		} else {
			// For a set, success means at least one of its songs was not yet in the playlist.
			success = ConfigManager.getInstance().addSetToPlaylist(set, playlist);
		}
		// false from ConfigManager means nothing new was added, for example a song already in that
		// playlist.
		ToastUtil.show(activity, success ? R.string.set_fav_tips : R.string.list_contains_music);
		// Lets open lists reload the changed playlist counts and contents.
		MusicPlayService.notifyDataChanged(activity);
	}
}

/*
 * One name-entry dialog serves several modes chosen by the target argument. RENAME renames the
 * given set. Every other target first creates a new playlist and then, for SAVE, copies the
 * current play queue into it, or, for ADD_FAV, adds a single song, a whole set or a list of songs.
 * onCreateView reads the arguments and pre-fills the field when renaming. onClick validates the
 * trimmed name, writes through ConfigManager, notifies MusicPlayService and dismisses.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

public final class NewPlaylistDialog extends BaseDialogFragment implements OnClickListener {
	public static final String SET = "set";
	public static final String TARGET = "target";
	public static final String MUSIC = "music";
	/**
	 * Values for the target argument; when no target is given, getInt falls back to 0, which is
	 * NEW_PLAYLIST and only creates an empty playlist.
	 */
	public static final int SAVE= 2;
	public static final int RENAME = 1;
	public static final int NEW_PLAYLIST = 0;
	public static final int ADD_FAV = 3;
	private EditText editText;
	private MusicSet set;
	private Music music;
	/**
	 * Filled only from a "musics" argument, which newInstance does not put, so it stays null
	 * unless a caller adds that key itself.
	 */
	private ArrayList musics;
	private int target;

	public static NewPlaylistDialog newInstance(MusicSet set, Music music, int target) {
		NewPlaylistDialog dialog = new NewPlaylistDialog();
		Bundle args = new Bundle();
		args.putSerializable(SET, set);
		args.putSerializable(MUSIC, music);
		args.putInt(TARGET, target);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			this.set = (MusicSet) getArguments().getSerializable(SET);
			this.music = (Music) getArguments().getSerializable(MUSIC);
			this.musics = (ArrayList) getArguments().getSerializable("musics");
			this.target = getArguments().getInt(TARGET, 0);
		}
		
		View view = inflater.inflate(R.layout.dialog_new_playlist, null);
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

		editText = (EditText) view.findViewById(R.id.new_playlist_edittext);
		if (RENAME == target) {
			TextView title = (TextView) view.findViewById(R.id.new_playlist_title);
			title.setText(R.string.list_rename);
			editText.setText(set.getName());
			// Places the cursor after the existing name so the user can edit from the end.
			editText.setSelection(set.getName().length());
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_ok:
			String name = editText.getText().toString().trim();
			// A name that is empty after trimming, or one ConfigManager reports as already used,
			// shows a toast and returns early, leaving the dialog open for another try.
			if (name.isEmpty()) {
				com.lb.library.ToastUtil.show(activity, R.string.equize_edit_input_error);
				return;
			}
			else if (ConfigManager.getInstance().isPlaylistExist(name)) {
				com.lb.library.ToastUtil.show(activity, R.string.name_exist);
				return;
			}
			
			if (RENAME == target) {
				ConfigManager manager = ConfigManager.getInstance();
				try {
					SQLiteDatabase database = manager.getDatabase();
					ContentValues values = new ContentValues();
					values.put("name", name);
					// Renaming updates the playlist row and the album_picture rows whose s_id is
					// this set, keeping both tables on the same name; any exception is only
					// printed.
					database.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
					values.clear();
					values.put("s_name", name);
					database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(set.getId())});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					manager.close((Cursor) null);
				}
				// This runs after the try block even when a database update threw, so the
				// in-memory set takes the new name either way.
				set.setName(name);
			} else {
				// The playlist is created before the mode checks, so NEW_PLAYLIST and any unknown
				// target simply end with an empty playlist.
				MusicSet newSet = ConfigManager.getInstance().createPlaylist(name);
				boolean success= false;
				if (SAVE == target) {
					ConfigManager.getInstance().saveQueueToPlaylist(MyApplication.instance.getPlayQueue().getMusicList(), newSet.getId());
					com.lb.library.ToastUtil.show(activity, R.string.equize_save_success);
				}
				else if (ADD_FAV == target) {
					// The first non-null source wins: song, then set, then list. If all three are
					// null, success stays false and the "list contains music" toast is shown.
					if (music != null) {
						success = ConfigManager.getInstance().addMusicToPlaylist(music.getId(), newSet.getId());						
					}
					else if (set != null) {
						success = ConfigManager.getInstance().addSetToPlaylist(set, newSet);
					}
					else if (musics != null) {
						success = ConfigManager.getInstance().addListToPlaylist(musics, newSet);
					} 
					
					com.lb.library.ToastUtil.show(activity, success ? R.string.set_fav_tips : R.string.list_contains_music);
					
					// When launched from ActivityEdit, that screen is refreshed so it reflects the
					// additions right away.
					if (activity instanceof ActivityEdit) {
						((ActivityEdit) activity).refresh();
					}
				}
				
			}
			// Reached only after a successful validation, in every mode, so listeners reload
			// before the dialog closes.
			MusicPlayService.notifyDataChanged(activity);
			dismiss();
			break;
		case R.id.dialog_button_cancel:
			dismiss();
			break;
		}
	}

}

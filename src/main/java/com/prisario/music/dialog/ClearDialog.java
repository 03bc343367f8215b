/*
 * Confirmation dialog for four kinds of removal chosen by type. A song's library row and file are
 * deleted; a playlist is deleted; every song of a set is removed from the library; or the queue is
 * cleared through the service. The arguments set by create are read back in onCreateView. OK
 * performs the action, then broadcasts a data change except for the queue; both buttons close the
 * dialog.
 */
package com.prisario.music.dialog;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;

import java.io.File;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Confirmation before something is removed: a song (its file and library entry), a playlist, the
 * songs of a set, or the play queue.
 */
public final class ClearDialog extends BaseDialogFragment implements View.OnClickListener {
	public static final int TYPE_MUSIC = 0;
	public static final int TYPE_PLAYLIST = 1;
	public static final int TYPE_MUSIC_SET = 2;
	public static final int TYPE_QUEUE = 3;

	private int type;
	private Music music;
	private MusicSet set;

	/**
	 * Meant for TYPE_QUEUE: music and set stay null, and the other types need one of them in
	 * onCreateView.
	 */
	public static ClearDialog newInstance(int type) {
		return create(type, null, null);
	}

	public static ClearDialog newInstance(Music music) {
		return create(TYPE_MUSIC, music, null);
	}

	public static ClearDialog newPlaylistInstance(MusicSet set) {
		return create(TYPE_PLAYLIST, null, set);
	}

	public static ClearDialog newMusicSetInstance(MusicSet set) {
		return create(TYPE_MUSIC_SET, null, set);
	}

	private static ClearDialog create(int type, Music music, MusicSet set) {
		ClearDialog dialog = new ClearDialog();
		Bundle args = new Bundle();
		args.putInt("type", type);
		// Null values are stored as well; they read back as null.
		args.putSerializable("music", music);
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		type = getArguments().getInt("type");
		music = (Music) getArguments().getSerializable("music");
		set = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(R.layout.dialog_clear, null);
		TextView title = (TextView) view.findViewById(R.id.clear_title);
		TextView message = (TextView) view.findViewById(R.id.clear_message);
		if (type == TYPE_MUSIC) {
			title.setText(R.string.dlg_delete_file);
			message.setText(getString(R.string.delete_music_msg, music.getTitle()));
		} else if (type == TYPE_PLAYLIST) {
			title.setText(R.string.list_delete);
			message.setText(getString(R.string.delete_playlist_msg, set.getName()));
		} else if (type == TYPE_MUSIC_SET) {
			title.setText(R.string.equize_edit_delete);
			// A folder set (-6) is named by its path; only the last segment is shown.
			String name = set.getId() == -6 ? new File(set.getName()).getName() : set.getName();
			message.setText(getString(R.string.delete_set_msg, name));
		} else {
			title.setText(R.string.clear_queue_title);
			message.setText(R.string.clear_queue_msg);
		}
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_button_ok) {
			if (type == TYPE_MUSIC) {
				// The library row is deleted and the song leaves the queue before its file is
				// deleted from storage.
				removeFromLibrary(music);
				// The boolean result is ignored, so the dialog closes the same way whether or not
				// the file was deleted.
				new File(music.getPath()).delete();
			} else if (type == TYPE_PLAYLIST) {
				ConfigManager.getInstance().deletePlaylist(set.getId());
			} else if (type == TYPE_MUSIC_SET) {
				// Only library rows go; the set's audio files stay on storage.
				for (Music m : ConfigManager.getInstance().getMusicList(set)) {
					removeFromLibrary(m);
				}
			} else {
				MusicPlayService.sendAction(activity, MusicPlayService.ACTION_CLEAR);
			}
			// Clearing the queue changes no library or playlist data, so no data-change broadcast
			// is sent.
			if (type != TYPE_QUEUE) {
				MusicPlayService.notifyDataChanged(activity);
			}
		}
		dismiss();
	}

	// Deletes the song's row from the media library and takes it out of the play queue.
	private void removeFromLibrary(Music m) {
		ContentResolver resolver = activity.getContentResolver();
		resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " = ?",
				new String[]{String.valueOf(m.getId())});
		MusicPlayService.removeMusic(activity, m);
	}
}

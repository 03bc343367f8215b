/*
 * Read-only dialog that formats one song's title, artist, album, duration, file size and path into
 * a single text block; OK closes it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.lb.library.TimeUtils;

import java.io.File;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Shows a song's title, artist, album, duration, file size and path.
 */
public final class SongDetailDialog extends BaseDialogFragment implements View.OnClickListener {

	public static SongDetailDialog newInstance(Music music) {
		SongDetailDialog dialog = new SongDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Music music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_song_detail, null);
		// The size is read from the file on storage each time the dialog opens; File.length()
		// gives 0 for a path that no longer exists.
		String text = getString(R.string.detail_title, music.getTitle()) + "\n"
				+ getString(R.string.detail_artist, music.getArtist()) + "\n"
				+ getString(R.string.detail_album, music.getAlbum()) + "\n"
				+ getString(R.string.detail_duration, TimeUtils.formatTime(music.getDuration())) + "\n"
				+ getString(R.string.detail_size, Formatter.formatFileSize(activity, new File(music.getPath()).length())) + "\n"
				+ getString(R.string.detail_path, music.getPath());
		((TextView) view.findViewById(R.id.detail_text)).setText(text);
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}

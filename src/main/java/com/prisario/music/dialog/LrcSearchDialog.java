/*
 * Dialog that searches external storage recursively for .lrc files whose lowercased names contain
 * the lowercased, trimmed text of the edit box. The box starts with the song title and is searched
 * once when the view opens. Each search refills files and the adapter in the same order. Picking a
 * row stores that file as the song's lyrics and tells every player listener to reload media.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.DeskLrcBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Looks through the device's storage for .lrc files whose names contain the (editable) song
 * title; the picked file is kept for the song and the lyric views reload.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Music music;
	private EditText editText;
	private ArrayAdapter<String> adapter;
	/**
	 * Parallel to the adapter's rows: row n is files.get(n), so both are refilled together in
	 * search().
	 */
	private final ArrayList<File> files = new ArrayList<File>();

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_lrc_search, null);
		editText = (EditText) view.findViewById(R.id.lrc_search_edit);
		editText.setText(music.getTitle());
		adapter = new ArrayAdapter<String>(activity, R.layout.dialog_text_item, R.id.text_item, new ArrayList<String>());
		ListView listView = (ListView) view.findViewById(R.id.lrc_search_list);
		listView.setEmptyView(view.findViewById(R.id.lrc_search_empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		view.findViewById(R.id.lrc_search_button).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		search();
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	private void search() {
		files.clear();
		// An empty key matches every .lrc file, because every string contains "".
		collect(Environment.getExternalStorageDirectory(), editText.getText().toString().trim().toLowerCase(Locale.ROOT));
		adapter.clear();
		for (File file : files) {
			adapter.add(file.getName());
		}
	}

	private void collect(File dir, String key) {
		// listFiles returns null for unreadable or non-directory paths; that branch is skipped
		// instead of failing.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File file : children) {
			String name = file.getName().toLowerCase(Locale.ROOT);
			if (file.isDirectory()) {
				// Hidden directories (name starting with a dot) are not searched.
				if (!name.startsWith(".")) {
					collect(file, key);
				}
			} else if (name.endsWith(".lrc") && name.contains(key)) {
				files.add(file);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lrc_search_button) {
			search();
		} else {
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes files, which matches the adapter because both were filled in the same
		// loop.
		DeskLrcBinder.setLrcPath(music, files.get(position).getAbsolutePath());
		for (PlayerListener listener : MyApplication.instance.listeners) {
			listener.onMediaChanged();
		}
		dismiss();
	}
}

package com.prisario.music.activity;

import android.os.Bundle;

import com.prisario.music.activity.album.SongSetFragment;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.MusicSet;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Picks songs to add to the MusicSet passed as extra "set", in a SongSetFragment.
 */
public class ActivityEdit extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		// After a recreation the fragment manager restores the fragment; adding it again would
		// stack a second list in the container.
		if (savedInstanceState == null) {
			// A missing extra gives a null set, which is passed on as it is.
			MusicSet set = (MusicSet) getIntent().getSerializableExtra("set");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.edit_container, SongSetFragment.newInstance(set)).commit();
		}
	}

	/**
	 * Reloads the song list, e.g. after songs went to a new playlist.
	 */
	public void refresh() {
		((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.edit_container)).onMusicListChanged();
	}
}

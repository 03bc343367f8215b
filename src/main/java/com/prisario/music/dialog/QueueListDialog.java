/*
 * Shows the current play queue and its play mode, and keeps in step with playback by registering
 * as a PlayerListener on the application while its view exists. onCreateView snapshots the queue
 * list and the current song into fields that QueueAdapter reads. The onMusicChanged and
 * onQueueChanged callbacks refresh those fields and redraw the list. Header buttons change the
 * mode through the service, open ClearDialog for the queue, or close the dialog, and tapping a row
 * asks the service to play that position.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.playback.PlayList;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

public final class QueueListDialog extends BaseDialogFragment implements OnClickListener, OnItemClickListener, PlayerListener {
	private ListView listView;
	private TextView titleView;
	private ImageView modeView;
	private String title;
	
	private PlayList playQueue;
	private QueueAdapter adapter;
	ArrayList queue;
	Music currentMusic;
	
	public static QueueListDialog newInstance() {
		return new QueueListDialog();
	}
	
    @Override
    protected boolean allowBackPress() {
    	return true;
    };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_queue_list, null);
		
		listView = (ListView) view.findViewById(R.id.current_list_listview);
		titleView = (TextView) view.findViewById(R.id.current_list_title);
		modeView = (ImageView) view.findViewById(R.id.current_list_mode);
		
		playQueue = MyApplication.instance.getPlayQueue();
		queue = playQueue.getMusicList();
		currentMusic = playQueue.getCurrentMusic();
		adapter = new QueueAdapter(this);
		listView.setAdapter(adapter);
		// Called here to set the first mode icon and title; it has to come after the adapter
		// exists, because updateTitle reads adapter.getCount().
		onPlayModeChanged();
		
		view.findViewById(R.id.current_list_close).setOnClickListener(this);
		view.findViewById(R.id.current_list_delete).setOnClickListener(this);
		modeView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		scrollToCurrent();	
		
		// Removed again in onDestroyView(); without that the app would keep calling a closed dialog.
		MyApplication.instance.listeners.add(this);
		
		return view;
	}
	
	private void scrollToCurrent() {
		if (currentMusic!= null && queue != null) {
			int index = queue.indexOf(currentMusic);
			// An index of -1 (not in the queue) or 0 leaves the list where it is, which is already
			// the top.
			if (index > 0) {
				listView.setSelection(index);
			}
		}
	}
	
	private void updateTitle() {
		// Mode value 0 shows only the mode name; any other mode appends the music_queue string
		// formatted with the current row count.
		if (playQueue.getPlayMode().getValue() != 0) {
			titleView.setText(title + " " + getString(R.string.music_queue, adapter.getCount()));
		} else {
			titleView.setText(title);
		}
	}
	
	@Override
	public void onMusicChanged(Music nextMusic) {
		currentMusic = nextMusic;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPositionChanged(int position) {
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
	}

	@Override
	public void onQueueChanged() {
		// The list is fetched again so the adapter reads whatever list the play queue now returns,
		// not the snapshot taken in onCreateView.
		queue = playQueue.getMusicList();
		adapter.notifyDataSetChanged();
		scrollToCurrent();
		updateTitle();
	}

	@Override
	public void onPlayListChanged() {
	}

	@Override
	public void onPlaybackError() {
	}
	@Override
	public void onDestroyView() {
		MyApplication.instance.listeners.remove(this);
		super.onDestroyView();
	}

	@Override
	public void onPlayModeChanged() {
		modeView.setImageResource(playQueue.getPlayMode().getIcon());
		// Kept in title so updateTitle can rebuild the header with the latest count whenever the
		// queue changes.
		title = activity.getString(playQueue.getPlayMode().getNameResId());
		updateTitle();
	}

	@Override
	public void onMediaChanged() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.current_list_mode:
			MusicPlayService.sendAction(activity, "opraton_action_change_mode");
			break;

		case R.id.current_list_delete:
			ClearDialog.newInstance(ClearDialog.TYPE_QUEUE).show(getFragmentManager(), null);
			break;
			
		case R.id.current_list_close:
			dismiss();
			break;	 
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// The adapter maps rows one-to-one onto queue indices, so the row position is passed to
		// the service unchanged.
		MusicPlayService.playAt(activity, position);
	}

}

/*
 * Dialog for one song or set described by an ArtworkInfo. "Choose" starts the system image picker,
 * and the picked image's path is stored as custom artwork. "Default" stores a null path instead.
 * Both routes go through saveArtwork, which writes to ConfigManager, broadcasts a data change and
 * closes the dialog.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ActionIntentFactory;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Lets the user pick an image as the custom artwork of a song or set, or go back to the default.
 */
public final class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
	private static final int REQUEST_PICK = 1;

	private ArtworkInfo info;

	public static ArtworkDialog newInstance(ArtworkInfo info) {
		ArtworkDialog dialog = new ArtworkDialog();
		Bundle args = new Bundle();
		args.putSerializable("artwork", info);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		info = (ArtworkInfo) getArguments().getSerializable("artwork");
		View view = inflater.inflate(R.layout.dialog_artwork, null);
		// Falls back to the artist when there is no album name, for example an artist set.
		String name = info.album == null || info.album.isEmpty() ? info.artist : info.album;
		((TextView) view.findViewById(R.id.artwork_name)).setText(name);
		view.findViewById(R.id.artwork_choose).setOnClickListener(this);
		view.findViewById(R.id.artwork_default).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.artwork_choose:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult.
			startActivityForResult(intent, REQUEST_PICK);
			break;
		case R.id.artwork_default:
			// A null path removes the custom artwork.
			saveArtwork(null);
			break;
		default:
			dismiss();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result leaves the stored artwork unchanged and keeps the
		// dialog open.
		if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
			saveArtwork(ActionIntentFactory.getImagePath(activity, data.getData()));
		}
	}

	/**
	 * ConfigManager replaces any earlier artwork row for the same target, so repeated saves keep
	 * one image.
	 */
	private void saveArtwork(String path) {
		ConfigManager.getInstance().setArtwork(info, path);
		MusicPlayService.notifyDataChanged(activity);
		dismiss();
	}
}

/*
 * The equalizer screen: it reads the helper's current state into the views first, and attaches the
 * listeners only afterwards. Once attached, each user change goes to EqualizerMenuHelper. Changes
 * that can alter the active preset (a band drag or a reset) re-read helper.getCurrentPreset() and
 * redraw its name and the bars. The on/off switch sets whether the bars and the bass and surround
 * knobs can be used.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.EqualizerEffectView;
import com.prisario.music.model.equalizer.EqualizerMenuHelper;
import com.prisario.music.model.equalizer.OnRotateListener;
import com.prisario.music.model.equalizer.RotatView;
import com.prisario.music.view.ColorProgressBar;
import com.prisario.music.view.OnBarChangeListener;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Equalizer screen: five band bars, the preset name with its menus, bass boost, surround and
 * volume knobs, the reverb choice and the on/off switch. EqualizerMenuHelper carries out each
 * change on the player's audio session.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener, OnBarChangeListener,
		OnRotateListener, CompoundButton.OnCheckedChangeListener {
	private EqualizerMenuHelper helper;
	private EqualizerEffectView effectView;
	private RotatView bassKnob;
	private RotatView virtualizerKnob;
	private RotatView volumeKnob;
	private TextView presetText;
	private TextView reverbText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		helper = new EqualizerMenuHelper(this);
		effectView = (EqualizerEffectView) findViewById(R.id.equalizer_effect_view);
		bassKnob = (RotatView) findViewById(R.id.equalizer_bass);
		virtualizerKnob = (RotatView) findViewById(R.id.equalizer_virtualizer);
		volumeKnob = (RotatView) findViewById(R.id.equalizer_volume);
		presetText = (TextView) findViewById(R.id.equalizer_preset);
		reverbText = (TextView) findViewById(R.id.equalizer_reverb);
		Switch enableSwitch = (Switch) findViewById(R.id.equalizer_switch);

		// Must run after presetText and effectView are found, since updatePresetName writes to
		// both.
		updatePresetName(helper.getCurrentPreset().name);
		updateReverbName();
		bassKnob.setAngle(helper.getEffectStrength());
		virtualizerKnob.setAngle(helper.getVirtualizerStrength());
		volumeKnob.setAngle(helper.getVolumeRatio());
		boolean enabled = helper.isEqualizerEnabled();
		// The state is set before the listener is attached below, so the startup value does not
		// trigger onCheckedChanged and get written back to the helper.
		enableSwitch.setChecked(enabled);
		setControlsEnabled(enabled);

		effectView.setListener(this);
		bassKnob.setOnRotateListener(this);
		virtualizerKnob.setOnRotateListener(this);
		volumeKnob.setOnRotateListener(this);
		enableSwitch.setOnCheckedChangeListener(this);
		presetText.setOnClickListener(this);
		reverbText.setOnClickListener(this);
		findViewById(R.id.equalizer_back).setOnClickListener(this);
		findViewById(R.id.equalizer_save).setOnClickListener(this);
		findViewById(R.id.equalizer_presets).setOnClickListener(this);
		findViewById(R.id.equalizer_reset).setOnClickListener(this);
	}

	/**
	 * Shows the current preset's name and moves the bars to its levels.
	 */
	public void updatePresetName(String name) {
		presetText.setText(name);
		// updatePresetName is also called after a band change and after a reset, so the bars
		// always match the helper's current preset, not the last user input.
		effectView.setPreset(helper.getCurrentPreset(), helper.getBandRange() / 2f);
	}

	private void updateReverbName() {
		reverbText.setText(getString(R.string.eq_reverb, helper.getReverbName()));
	}

	/** The reverb menu closes without a callback, so the name is read again when it has. */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			updateReverbName();
		}
	}

	private void setControlsEnabled(boolean enabled) {
		// The volume knob is not included here, so it stays usable while the equalizer is off.
		for (int i = 0; i < effectView.getChildCount(); i++) {
			effectView.getChildAt(i).setEnabled(enabled);
		}
		bassKnob.setEnabled(enabled);
		virtualizerKnob.setEnabled(enabled);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		helper.setEnabled(checked);
		setControlsEnabled(checked);
		// The helper has already been switched on, and the switch stays checked; the tip is the
		// only response when the controller is not available.
		if (checked && !EqualizerController.getInstance().isAvailable()) {
			helper.showFailedTip();
		}
	}

	@Override
	public void onBarChanged(ColorProgressBar bar, boolean byUser, float ratio) {
		// Bars moved by setPreset report byUser false and are already applied.
		if (byUser) {
			// Each bar's tag must hold its band index as an Integer. A bar without one would fail
			// this cast.
			helper.setBandValue((Integer) bar.getTag(), ratio);
			// A manual band change can change which preset the helper reports, so the name and
			// bars are read back from it.
			updatePresetName(helper.getCurrentPreset().name);
		}
	}

	@Override
	public void onRotate(RotatView view, float progress) {
		// Any knob other than bass or surround is treated as the volume knob.
		if (view == bassKnob) {
			helper.setEffectStrength(progress);
		} else if (view == virtualizerKnob) {
			helper.setVirtualizerStrength(progress);
		} else {
			helper.setVolume(progress);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.equalizer_back:
				finish();
				break;
			case R.id.equalizer_preset:
				helper.showEffectMenu();
				break;
			case R.id.equalizer_save:
				// Saves the levels the bars show now, which may differ from the stored preset.
				helper.showSaveDialog(effectView.getPreset());
				break;
			case R.id.equalizer_presets:
				helper.showPresetList();
				break;
			case R.id.equalizer_reset:
				helper.resetBands();
				// After a reset the bars are redrawn from the helper's preset, because resetBands
				// does not touch the views.
				updatePresetName(helper.getCurrentPreset().name);
				break;
			case R.id.equalizer_reverb:
				helper.showReverbMenu();
				break;
		}
	}
}

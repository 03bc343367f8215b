/*
 * Shows and edits the settings AppSettings keeps. Each switch is set from the stored value before
 * its listener is attached, and each change is written straight back. A tap on a widget row moves
 * that widget to its next style, shows the new number and has MusicPlayService redraw the widgets.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.Widget4x1Updater;
import com.prisario.music.widget.Widget4x2Updater;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * The settings AppSettings keeps: desktop lyrics, fading, full-screen lyrics and the styles of
 * the 4x1 and 4x2 widgets (a tap moves to the next of the three styles).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView widget4x1Value;
	private TextView widget4x2Value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		AppSettings settings = AppSettings.getInstance();
		// initSwitch sets the checked state before attaching the listener, so the stored values
		// are not written back at startup.
		initSwitch(R.id.setting_desk_lrc, settings.isDeskLrcEnabled());
		initSwitch(R.id.setting_fade, settings.isFadeEnabled());
		initSwitch(R.id.setting_lrc_full_screen, settings.isLrcFullScreen());
		widget4x1Value = (TextView) findViewById(R.id.setting_widget_4x1_value);
		widget4x2Value = (TextView) findViewById(R.id.setting_widget_4x2_value);
		updateWidgetValues();
		findViewById(R.id.setting_widget_4x1).setOnClickListener(this);
		findViewById(R.id.setting_widget_4x2).setOnClickListener(this);
		findViewById(R.id.setting_back).setOnClickListener(this);
	}

	private void initSwitch(int id, boolean checked) {
		Switch view = (Switch) findViewById(id);
		view.setChecked(checked);
		view.setOnCheckedChangeListener(this);
	}

	private void updateWidgetValues() {
		// Styles are stored as 0 to 2 and shown as 1 to 3.
		widget4x1Value.setText(getString(R.string.setting_widget_skin_value, AppSettings.getInstance().getWidget4x1Skin() + 1));
		widget4x2Value.setText(getString(R.string.setting_widget_skin_value, AppSettings.getInstance().getWidget4x2Skin() + 1));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
			case R.id.setting_desk_lrc:
				AppSettings.getInstance().setDeskLrcEnabled(checked);
				// The desktop lyrics service is told only after the new value is saved, so it can
				// read it from AppSettings.
				DeskLrcService.notifyPreferenceChanged(this);
				break;
			case R.id.setting_fade:
				AppSettings.getInstance().setFadeEnabled(checked);
				break;
			case R.id.setting_lrc_full_screen:
				AppSettings.getInstance().setLrcFullScreen(checked);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		AppSettings settings = AppSettings.getInstance();
		switch (view.getId()) {
			case R.id.setting_back:
				finish();
				// Returns early, so leaving the screen neither refreshes the labels nor updates
				// the widgets.
				return;
			case R.id.setting_widget_4x1:
				// Cycles 0, 1, 2 and back to 0; for example, stored style 2 becomes (2 + 1) % 3 =
				// 0.
				settings.setWidget4x1Skin((settings.getWidget4x1Skin() + 1) % 3);
				// Set to -1 before MusicPlayService.updateWidgets runs below.
				Widget4x1Updater.backgroundStyle = -1;
				break;
			case R.id.setting_widget_4x2:
				settings.setWidget4x2Skin((settings.getWidget4x2Skin() + 1) % 3);
				Widget4x2Updater.backgroundStyle = -1;
				break;
		}
		updateWidgetValues();
		// Both widget labels are refreshed and the widgets updated after a tap on either row.
		MusicPlayService.updateWidgets(this);
	}
}

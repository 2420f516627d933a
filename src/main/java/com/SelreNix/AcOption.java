/*
 * Loads the stored OptionInfo once and mirrors it into four check boxes and two pairs of radio
 * buttons. On OK the widget states are copied back into that same object before saving, and each
 * radio pair maps to OptionInfo.RECYCLE or ONCE.
 */
package com.SelreNix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

/**
 * Options that the live preview reads: OK saves them with Option.Save, back leaves them as they
 * were.
 */
public class AcOption extends Activity {
	/**
	 * Kept from onCreate so OK writes into the object that was read; any OptionInfo field this
	 * screen has no widget for keeps the value it was read with.
	 */
	private OptionInfo optionInfo;
	private CheckBox auto, audio, fitCenter, alarm;
	private RadioButton alarmOnce, alarmLoop, playFast, playSmooth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acoption);
		auto = (CheckBox) findViewById(R.id.option_auto);
		audio = (CheckBox) findViewById(R.id.option_audio);
		fitCenter = (CheckBox) findViewById(R.id.option_fit_center);
		alarm = (CheckBox) findViewById(R.id.option_alarm);
		alarmOnce = (RadioButton) findViewById(R.id.option_alarm_once);
		alarmLoop = (RadioButton) findViewById(R.id.option_alarm_loop);
		playFast = (RadioButton) findViewById(R.id.option_play_fast);
		playSmooth = (RadioButton) findViewById(R.id.option_play_smooth);

		optionInfo = Option.Read(this);
		auto.setChecked(optionInfo.IsAuto);
		audio.setChecked(optionInfo.IsAudio);
		fitCenter.setChecked(optionInfo.IsScaleFitCenter);
		// In the two radio steps below, any stored value other than RECYCLE checks the once or
		// fast button, so an unexpected value shows as the ONCE choice.
		alarm.setChecked(optionInfo.IsAlarm);
		(optionInfo.AlarmType == OptionInfo.RECYCLE ? alarmLoop : alarmOnce).setChecked(true);
		(optionInfo.play_style == OptionInfo.RECYCLE ? playSmooth : playFast).setChecked(true);

		findViewById(R.id.option_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionInfo.IsAuto = auto.isChecked();
				optionInfo.IsAudio = audio.isChecked();
				optionInfo.IsScaleFitCenter = fitCenter.isChecked();
				optionInfo.IsAlarm = alarm.isChecked();
				// Loop maps to RECYCLE and otherwise ONCE; play_style reuses the same two
				// constants, with smooth standing for RECYCLE.
				optionInfo.AlarmType = alarmLoop.isChecked() ? OptionInfo.RECYCLE : OptionInfo.ONCE;
				optionInfo.play_style = playSmooth.isChecked() ? OptionInfo.RECYCLE : OptionInfo.ONCE;
				// Saved before finish, so whichever screen resumes next reads the new values.
				Option.Save(optionInfo, AcOption.this);
				finish();
			}
		});
	}
}

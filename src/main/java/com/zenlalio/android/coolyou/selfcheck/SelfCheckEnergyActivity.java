/*
 * Runs the battery self-check. A battery-changed receiver is registered in onStart and removed in
 * onStop. While autoCheck is true, a Timer runs EnergyCountdownTask every second starting from a
 * countdown of 30. onStop cancels the timer and sets timerStopped. The next onStart schedules a
 * fresh Timer only if countdown is still above 0, because a cancelled Timer cannot take new tasks.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.util.Timer;

/**
 * 手机自检－耗电量
 * 
 */
public class SelfCheckEnergyActivity extends TitleBarActivity {

	private EnergyBatteryReceiver batteryReceiver;
	CheckBox chargeCheck = null, levelCheck = null, tempCheck = null;
	TextView chargeLabel = null, levelLabel = null, tempLabel = null;
	TextView voltageLabel = null;
	/**
	 * Created with the activity so onCreate can schedule at once; onStart replaces it after a
	 * stop.
	 */
	Timer timer = new Timer();
	int countdown = 30;
	boolean autoCheck = true;
	EnergyActivityHandler handler = null;
	private boolean timerStopped = false;

	private void initViews() {
		chargeCheck = (CheckBox) findViewById(R.id.charging_checkbox);
		levelCheck = (CheckBox) findViewById(R.id.screen_check);
		tempCheck = (CheckBox) findViewById(R.id.temperature_check);
		chargeLabel = (TextView) findViewById(R.id.charging_title);
		levelLabel = (TextView) findViewById(R.id.screen_title);
		tempLabel = (TextView) findViewById(R.id.temperature_title);
		voltageLabel = (TextView) findViewById(R.id.voltage_title);

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcheck_energ_consumption);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.self_check));
		initViews();

		handler = new EnergyActivityHandler(this);

		// The charge box starts unchecked with the cross drawable, and the countdown begins
		// immediately.
		if (autoCheck) {
			chargeCheck.setButtonDrawable(R.drawable.cross);
			chargeCheck.setChecked(false);
			timer.schedule(new EnergyCountdownTask(this), 0L, 1000L);
		} else {
			chargeCheck.setButtonDrawable(R.drawable.cross);
			chargeCheck.setChecked(true);
			levelLabel.setTextColor(Color.BLACK);
			tempLabel.setTextColor(Color.BLACK);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new EnergyBatteryReceiver(this);
		registerReceiver(batteryReceiver, filter);
		// On the first onStart after onCreate timerStopped is false, so the timer already
		// scheduled in onCreate is not doubled.
		if (timerStopped && autoCheck && countdown > 0) {
			timer = new Timer();
			timer.schedule(new EnergyCountdownTask(this), 0L, 1000L);
		}
		timerStopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		timer.cancel();
		timerStopped = true;
		// Balances the registration in onStart, so every start/stop pair registers exactly once.
		unregisterReceiver(batteryReceiver);
	}
}

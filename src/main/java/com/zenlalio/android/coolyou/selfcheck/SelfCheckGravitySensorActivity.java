/*
 * Runs the accelerometer self-check. Each reading updates the shown x, y and z values and a
 * running min and max per axis. An axis passes once its range exceeds 9, which ticks its check
 * box. When all three pass, message 2 goes to GravityActivityHandler after 2 seconds, once until
 * resetState clears flagSent. A Timer runs GravityCountdownTask every second from onCreate, and
 * resetState starts a GravityTimerTask with the countdown back at 30. Configuration changes record
 * landscape right, landscape left and portrait into allOrientations, which is only logged here.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * 手机自检-重力感应
 */
public class SelfCheckGravitySensorActivity extends TitleBarActivity implements
		SensorEventListener {

	private SensorManager sensorManager;
	private static final String TAG = "SelfCheckGravitySensorActivity";
	private CheckBox xCheckBox = null, yCheckBox = null, zCheckBox = null;
	TextView hintView = null;
	private TextView xLabel = null, yLabel = null, zLabel = null;
	private TextView xValue = null, yValue = null, zValue = null;
	Dialog dialog = null;
	Timer timer = null;
	int countdown = 30;
	private boolean flagSent = false;
	/**
	 * Latest reading, also used by onConfigurationChanged to tell the two landscape directions
	 * apart.
	 */
	private float[] accel = new float[3];
	/**
	 * 1 once an axis has passed; resetState clears the check boxes but not these flags or the
	 * min/max range.
	 */
	int[] axisFlags = new int[3];
	/**
	 * Only goes from 0 to 1, marking that the first sample has seeded the min and max.
	 */
	private int sampleCount = 0;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	private float minZ;
	private float maxZ;

	private boolean landscapeRight = false;
	private boolean landscapeLeft = false;
	private boolean portrait = false;
	private boolean allOrientations = false;

	GravityActivityHandler handler = null;

	// 格式化数据
	private String formatValue(float value) {
		// One decimal place, e.g. 9.81 becomes "9.8" and 0 becomes "0.0".
		DecimalFormat df = new DecimalFormat("0.0");
		String tmp = df.format(value);
		return tmp;
	}

	@SuppressLint("NewApi")
	void showFailDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.gravity_sensor);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.selfcheck_bluetooth_dialog, null);
		ImageView pictureView = (ImageView) layout
				.findViewById(R.id.dialog_image);
		pictureView.setImageResource(R.drawable.exclaimatory);
		TextView messageText = (TextView) layout
				.findViewById(R.id.message_text);
		messageText.setText(R.string.G_connectfail);
		builder.setView(layout);
		// 设置螢幕元件监听
		builder.setPositiveButton(R.string.cancel, new GravityExitListener(
				this));

		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void initViews() {
		xCheckBox = (CheckBox) findViewById(R.id.x_check_box);
		yCheckBox = (CheckBox) findViewById(R.id.y_check_box);
		zCheckBox = (CheckBox) findViewById(R.id.z_check_box);
		hintView = (TextView) findViewById(R.id.switch_screen_hint);
		xLabel = (TextView) findViewById(R.id.X_title);
		yLabel = (TextView) findViewById(R.id.Y_title);
		zLabel = (TextView) findViewById(R.id.Z_title);
		xValue = (TextView) findViewById(R.id.x_text);
		yValue = (TextView) findViewById(R.id.y_text);
		zValue = (TextView) findViewById(R.id.z_text);
	}

	@SuppressLint("NewApi")
	final void showConfirmDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.gravity_sensor);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.selfcheck_bluetooth_dialog, null);
		ImageView pictureView = (ImageView) layout
				.findViewById(R.id.dialog_image);
		pictureView.setImageResource(R.drawable.confirm);
		TextView messageText = (TextView) layout
				.findViewById(R.id.message_text);
		messageText.setText(R.string.G_trying_again);
		builder.setView(layout);
		// 设置螢幕元件监听
		builder.setPositiveButton(R.string.button_ok, new GravityResetListener(
				this));
		builder.setNegativeButton(R.string.cancel, new GravityCloseListener(
				this));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	final void resetState() {
		// Restarts the 30-second countdown with a new Timer and shows 0 on all three axes.
		countdown = 30;
		timer = new Timer();
		timer.schedule(new GravityTimerTask(this), 0, 1000);
		flagSent = false;
		xValue.setText(String.valueOf(0));
		yValue.setText(String.valueOf(0));
		zValue.setText(String.valueOf(0));

		xCheckBox.setChecked(false);
		yCheckBox.setChecked(false);
		zCheckBox.setChecked(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcheck_gravity_sensor);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.self_check));
		initViews();
		for (int i = 0; i < 3; i++) {
			axisFlags[i] = 0;
		}
		handler = new GravityActivityHandler(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		timer = new Timer();
		timer.schedule(new GravityCountdownTask(this), 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancels whichever Timer the field holds last, the one from onCreate or from resetState.
		timer.cancel();
		super.onDestroy();

		if (handler != null) {
			handler.removeMessages(2);
			handler.removeMessages(4);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	protected void onPause() {
		// Stops readings while paused and drops pending message 1.
		sensorManager.unregisterListener(this);
		if (handler != null) {
			handler.removeMessages(1);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Sensor sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// registerListener returns false when the sensor is missing or unsupported; the values
		// then show 0.
		if (!sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_GAME)) {
			xValue.setText(String.valueOf(0));
			yValue.setText(String.valueOf(0));
			zValue.setText(String.valueOf(0));
		}
		super.onResume();
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.d(TAG, "orientation = " + config.orientation);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The sign of the last x reading picks the side: x > 0 is right, x < 0 is left,
			// exactly 0 records neither.
			if (accel[0] > 0) {
				landscapeRight = true;
			} else if (accel[0] < 0) {
				landscapeLeft = true;
			}
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		}

		// None of the three flags is ever cleared, so once set this stays true.
		if (landscapeRight && landscapeLeft && portrait) {
			allOrientations = true;
		}
		super.onConfigurationChanged(config);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		NumberFormat formater = DecimalFormat.getInstance();
		formater.setMaximumFractionDigits(1);
		// the sensor type is Accelerometer
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			for (int i = 0; i < 3; i++)
				accel[i] = event.values[i];
		}

		xValue.setText(formatValue(accel[0]));
		yValue.setText(formatValue(accel[1]));
		zValue.setText(formatValue(accel[2]));

		// The first sample seeds min and max with the same values, giving a range of 0.
		if (sampleCount == 0) {			
			minX = accel[0];
			maxX = accel[0];
			minY = accel[1];
			maxY = accel[1];
			minZ = accel[2];
			maxZ = accel[2];
			sampleCount++;
		} else {
			// Example: x readings 9.8 then -0.5 give min -0.5 and max 9.8, a range of 10.3, so x
			// passes; a phone held still keeps every range near 0.
			minX = (minX < accel[0] ? minX : accel[0]);
			maxX = (maxX > accel[0] ? maxX : accel[0]);
			minY = (minY < accel[1] ? minY : accel[1]);
			maxY = (maxY > accel[1] ? maxY : accel[1]);
			minZ = (minZ < accel[2] ? minZ : accel[2]);
			maxZ = (maxZ > accel[2] ? maxZ : accel[2]);
		}

		Log.i(TAG, "x = " + ((maxX - minX) > 9) + ", y = " + ((maxY - minY) > 9)
				+ ", z = " + ((maxZ - minZ) > 9) + ", flag = "
				+ allOrientations);

		// Check boxes are only ever set here, never cleared.
		if ((maxX - minX) > 9) {
			axisFlags[0] = 1;
			xCheckBox.setChecked(true);
			xLabel.setTextColor(Color.BLACK);
		}
		if ((maxY - minY) > 9) {
			axisFlags[1] = 1;
			yCheckBox.setChecked(true);
			yLabel.setTextColor(Color.BLACK);
		}
		if ((maxZ - minZ) > 9) {
			axisFlags[2] = 1;
			zCheckBox.setChecked(true);
			zLabel.setTextColor(Color.BLACK);
		}

		// A sum of 3 means every axis passed; removeMessages drops any pending copy before the
		// single delayed post.
		if (3 == (axisFlags[0] + axisFlags[1] + axisFlags[2]))
			if (!flagSent) {
				handler.removeMessages(2);
				handler.sendMessageDelayed(handler.obtainMessage(2), 2000);
				flagSent = true;
			}
	}
}

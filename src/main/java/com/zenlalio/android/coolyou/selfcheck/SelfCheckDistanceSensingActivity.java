/*
 * Runs the proximity sensor self-check as a four-step sequence: near, far, near again, far again.
 * Each step is recorded in results and shown by ticking a check box and turning its label black.
 * Readings come from the default proximity sensor, registered in onResume and dropped in onPause.
 * A Timer runs DistanceCountdownTask every second from onCreate. When the fourth step passes,
 * message 2 goes to DistanceActivityHandler after 2 seconds, guarded by messageSent. Dialog
 * listeners reset, close or exit through this activity.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.util.Timer;

/**
 * 手机自检-距离感应器
 */
public class SelfCheckDistanceSensingActivity extends TitleBarActivity implements
		SensorEventListener {

	public static int STATE_NORMAL = 0;
	public static int STATE_ABNORMAL = 1;
	/**
	 * Static and not final, so its value is shared by every instance and outlives the activity;
	 * STATE_ABNORMAL makes readings record nothing.
	 */
	public static int state = STATE_NORMAL;// 距离感应器状态常量
	public SensorManager sensorManager;

	/**
	 * Only logged in this class.
	 */
	public static boolean autoCheck = false;
	private CheckBox nearCheckBox = null, farCheckBox = null,
			nearCheckBox2 = null, farCheckBox2 = null;
	TextView valueView = null;
	private TextView nearLabel = null, farLabel = null, nearLabel2 = null,
			farLabel2 = null;
	private Dialog dialog = null;

	@SuppressLint("NewApi")
	final void showFailDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.distance_sensor);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.selfcheck_bluetooth_dialog, null);
		ImageView pictureView = (ImageView) layout
				.findViewById(R.id.dialog_image);
		pictureView.setImageResource(R.drawable.exclaimatory);
		TextView messageText = (TextView) layout
				.findViewById(R.id.message_text);
		messageText.setText(R.string.ds_connectfail_msg);
		builder.setView(layout);
		// 设置螢幕元件监听
		builder.setPositiveButton(R.string.cancel,
				new DistanceExitListener(this));

		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void initViews() {
		nearCheckBox = (CheckBox) findViewById(R.id.value_check4);
		farCheckBox = (CheckBox) findViewById(R.id.value_check5);
		nearCheckBox2 = (CheckBox) findViewById(R.id.value2_check6);
		farCheckBox2 = (CheckBox) findViewById(R.id.far_check_box7);
		valueView = (TextView) findViewById(R.id.far2_text);
		nearLabel = (TextView) findViewById(R.id.ds_title);
		farLabel = (TextView) findViewById(R.id.ds_title2);
		nearLabel2 = (TextView) findViewById(R.id.ds_title3);
		farLabel2 = (TextView) findViewById(R.id.ds_title4);
	}

	@SuppressLint("NewApi")
	final void showConfirmDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.distance_sensor);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.selfcheck_bluetooth_dialog, null);
		ImageView pictureView = (ImageView) layout
				.findViewById(R.id.dialog_image);
		pictureView.setImageResource(R.drawable.confirm);
		TextView messageText = (TextView) layout
				.findViewById(R.id.message_text);
		messageText.setText(R.string.self_check_distance_sensing_activity_00b4);
		builder.setView(layout);
		// 设置螢幕元件监听
		builder.setPositiveButton(R.string.button_ok,
				new DistanceResetListener(this));
		builder.setNegativeButton(R.string.cancel,
				new DistanceCloseListener(this));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 清除所有检测项的结果显示
	 */
	final void clearChecks() {
		// Only views are reset; results and messageSent keep their values.
		nearCheckBox.setChecked(false);
		nearLabel.setTextColor(Color.GRAY);
		nearCheckBox2.setChecked(false);
		nearLabel2.setTextColor(Color.GRAY);
		farCheckBox.setChecked(false);
		farLabel.setTextColor(Color.GRAY);
		farCheckBox2.setChecked(false);
		farLabel2.setTextColor(Color.GRAY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcheck_sensor_sensing);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.self_check));
		initViews();
		for (int i = 0; i < itemCount; i++) {
			results[i] = 0;
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		handler = new DistanceActivityHandler(this);

		timer = new Timer();
		// First tick at once, then every 1000 ms on the Timer's own thread.
		timer.schedule(new DistanceCountdownTask(this), 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further countdown ticks before the handler is cleared below.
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
		if (sensorManager != null) {
			// Stops readings while paused; messages 0 and 1 are dropped, while 2 and 4 stay until
			// onDestroy.
			sensorManager.unregisterListener(this);
		}
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(0);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (sensorManager != null) {
			Sensor proximitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			// Without a proximity sensor nothing is registered, so results stay 0 and only the
			// countdown runs.
			if (proximitySensor != null) {
				sensorManager.registerListener(this, proximitySensor,
						SensorManager.SENSOR_DELAY_GAME);
			} else {
				Log.e(TAG, "proximity sensor not support");
				Toast.makeText(this, R.string.sensor_not_support, Toast.LENGTH_SHORT).show();
			}
		}
		super.onResume();
	}

	private static final String TAG = "SelfCheckDistanceSensingActivity";
	/**
	 * Four steps: index 0 near, 1 far, 2 near again, 3 far again; 1 means passed.
	 */
	private final int itemCount = 4;
	int[] results = new int[itemCount];
	Timer timer = null;
	/**
	 * Seconds for the countdown task started in onCreate.
	 */
	int countdown = 30;
	/**
	 * Keeps message 2 from being posted more than once.
	 */
	private boolean messageSent = false;
	DistanceActivityHandler handler = null;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Log.i(TAG, "bAutoCheck 1:" + autoCheck);
		int sensorType = event.sensor.getType();
		// The float is truncated, so 0.9 becomes 0 and 5.0 becomes 5.
		int distance = (int) event.values[0];
		Log.i(TAG, "name: " + event.sensor.getName() + "; type:" + sensorType);

		if (sensorType == Sensor.TYPE_PROXIMITY) {
			Log.i(TAG, "onSensorChanged:" + state);
			Log.i(TAG, "distance:" + distance);
			if (state == STATE_NORMAL) { // proximity sensor can work
				// Only 0 or 3 count as near and 1 or 5 as far; any other value, such as 2, changes
				// nothing.
				if (distance == 3 || distance == 0) { // near with the screen
					// Each step needs the one before it: readings 0, 5, 0, 5 set results 0, 1, 2,
					// 3 in turn, while a second near before any far adds nothing.
					if (results[0] == 0) {
						results[0] = 1;
						nearCheckBox.setChecked(true);
						nearLabel.setTextColor(Color.BLACK);
					}
					if (results[1] == 1) {
						results[2] = 1;
						nearCheckBox2.setChecked(true);
						nearLabel2.setTextColor(Color.BLACK);
					}
				} else if (distance == 5 || distance == 1) { // far with the
																// screen
					if (results[0] == 1) {
						results[1] = 1;
						farCheckBox.setChecked(true);
						farLabel.setTextColor(Color.BLACK);
					}
					if (results[2] == 1) {
						results[3] = 1;
						farCheckBox2.setChecked(true);
						farLabel2.setTextColor(Color.BLACK);
					}
				}
			} else if (state == STATE_ABNORMAL) {
				// do not have to check proximity sensor
			}

			Log.i(TAG, "bAutoCheck 2:" + autoCheck);

			if (autoCheck) {
				Log.i(TAG, "bAutoCheck == true and distance = " + distance);
			}

			// Replaces pending message 1 with a delayed 2; a null handler after onDestroy skips
			// the post.
			if (results[3] == 1 && !messageSent && handler != null) {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(2, 2000);
				messageSent = true;
			}
		}

	}
}

/*
 * Runs a key-press self-check: the user presses volume up, volume down, menu and then back, in
 * that order. stepResults holds one 0/1 entry per step, and index 0 is set as soon as the check
 * starts. A java.util.Timer fires a tick task at once and then every 1000 ms, and each passed step
 * raises countdown (10, 20, 30, 40). When back is pressed after menu, onKeyDown posts message 3
 * (all five passed) or message 1 to uiHandler after one second. A mute-switch broadcast receiver
 * is registered in onStart and unregistered in onStop.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class SelfCheckKeyPressActivity extends TitleBarActivity {

	/* **********************************工控件区************************************ */
	private RelativeLayout hintLayout = null;
	private RelativeLayout rootLayout = null;
	CheckBox checkKey1 = null;
	CheckBox checkKey2 = null;
	CheckBox checkKey3 = null;
	CheckBox checkKey4 = null;
	private CheckBox checkKey5 = null;
	CheckBox checkKey6 = null;
	TextView labelStep1 = null;
	private TextView labelStep2 = null;
	private TextView labelStep3 = null;
	private TextView labelStep4 = null;
	private TextView labelStep5 = null;
	private TextView labelStep6 = null;
	TextView resultStep1 = null;
	TextView resultStep2 = null;
	TextView resultStep3 = null;
	TextView resultStep4 = null;
	private TextView resultStep5 = null;
	TextView resultStep6 = null;

	/* **********************************工控件区 end************************************ */
	/* **********************************状态量区************************************ */
	// 每步动态计时器
	Timer countdownTimer = null;
	// 动态计时
	int countdown = 0;
	// 已按过的键值
	int pressedKey = 0;
	// 测试阶段
	int stage = 0;
	private MuteStateReceiver muteReceiver;
	private Dialog dialog = null;
	// 各步骤的检测结果 0：未检测 1：检测通过
	int[] stepResults = new int[5];
	/**
	 * Receives messages 1 and 3 posted from onKeyDown.
	 */
	Handler uiHandler = new KeyPressHandler(this);

	/* **********************************状态量区 end************************************ */
	/* **********************************通用函数区************************************ */
	@SuppressLint("NewApi")
	final void showHelpDialog(Context context) {

		// Any failure while building or showing the help dialog is printed and swallowed, so the
		// check continues without it.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);

			builder.setTitle(R.string.main_hint);

			// Build layout
			// 弹出层view
			LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(
					context);
			View dialogView = inflater.inflate(
					R.layout.dialog_help, null);

			ImageView imgHelp = (ImageView) dialogView
					.findViewById(R.id.activity_dialog_list_img);
			imgHelp.setImageResource(R.drawable.dialog_help);

			TextView txtHelp = (TextView) dialogView
					.findViewById(R.id.activity_dialog_list_txt);
			txtHelp.setText(R.string.self_check_keypress_hint);

			builder.setView(dialogView);

			// Set up the buttons
			builder.setPositiveButton(R.string.main_return,
					new KeyPressExitListener(this));

			dialog = builder.create();

			// 点击空白区退出
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * bind the view of ui layer
	 */
	private void bindViews() {

		hintLayout = (RelativeLayout) findViewById(R.id.keypressmain);
		rootLayout = (RelativeLayout) findViewById(R.id.keyrootlayout);

		checkKey1 = (CheckBox) findViewById(R.id.checkKey1);
		checkKey2 = (CheckBox) findViewById(R.id.checkKey2);
		checkKey3 = (CheckBox) findViewById(R.id.checkKey3);
		checkKey4 = (CheckBox) findViewById(R.id.checkKey4);
		checkKey5 = (CheckBox) findViewById(R.id.checkKey5);
		checkKey6 = (CheckBox) findViewById(R.id.checkKey6);
		labelStep1 = (TextView) findViewById(R.id.labelStep1);
		labelStep2 = (TextView) findViewById(R.id.labelStep2);
		labelStep3 = (TextView) findViewById(R.id.labelStep3);
		labelStep4 = (TextView) findViewById(R.id.labelStep4);
		labelStep5 = (TextView) findViewById(R.id.labelStep5);
		labelStep6 = (TextView) findViewById(R.id.labelStep6);
		resultStep1 = (TextView) findViewById(R.id.resultStep1);
		resultStep2 = (TextView) findViewById(R.id.resultStep2);
		resultStep3 = (TextView) findViewById(R.id.resultStep3);
		resultStep4 = (TextView) findViewById(R.id.resultStep4);
		resultStep5 = (TextView) findViewById(R.id.resultStep5);
		resultStep6 = (TextView) findViewById(R.id.resultStep6);

	}

	// 带重试按钮的警告对话框
	@SuppressLint("NewApi")
	final void showFailDialog(Context context) {

		// Same dialog_help layout with a warning image. Retry goes to KeyPressRetryListener and
		// return goes to KeyPressCancelListener.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);

			builder.setTitle(R.string.main_hint);

			// Build layout
			// 弹出层view
			LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(
					context);
			View dialogView = inflater.inflate(
					R.layout.dialog_help, null);

			ImageView imgHelp = (ImageView) dialogView
					.findViewById(R.id.activity_dialog_list_img);
			imgHelp.setImageResource(R.drawable.dialog_warning);

			TextView txtHelp = (TextView) dialogView
					.findViewById(R.id.activity_dialog_list_txt);
			txtHelp.setText(R.string.self_check_keypress_warning);

			builder.setView(dialogView);

			// Set up the buttons
			builder.setPositiveButton(R.string.main_retry,
					new KeyPressRetryListener(this));
			builder.setNegativeButton(R.string.main_return,
					new KeyPressCancelListener(this));

			dialog = builder.create();

			// 点击空白区退出
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * reset the view of ui layer and restart the countdown
	 */
	final void resetSteps() {
		// Puts the counters back to the start of a run and then starts a fresh timer, just as
		// onCreate does.
		for (int index = 0; index < stepResults.length; index++)
			stepResults[index] = 0;
		countdown = 0;
		pressedKey = 0;
		stage = 0;
		countdownTimer = null;
		checkKey1.setButtonDrawable(R.drawable.round_checkbox);
		checkKey2.setButtonDrawable(R.drawable.round_checkbox);
		checkKey3.setButtonDrawable(R.drawable.round_checkbox);
		checkKey4.setButtonDrawable(R.drawable.round_checkbox);
		checkKey6.setButtonDrawable(R.drawable.round_checkbox);
		checkKey1.setChecked(false);
		checkKey2.setChecked(false);
		checkKey3.setChecked(false);
		checkKey4.setChecked(false);
		checkKey5.setChecked(false);
		checkKey6.setChecked(false);
		labelStep1.setTextColor(0xffaaaaaa);
		labelStep2.setTextColor(0xffaaaaaa);
		labelStep3.setTextColor(0xffaaaaaa);
		labelStep4.setTextColor(0xffaaaaaa);
		labelStep6.setTextColor(0xffaaaaaa);
		resultStep1.setText("");
		resultStep2.setText("");
		resultStep3.setText("");
		resultStep4.setText("");
		resultStep6.setText("");

		// The tail repeats the start sequence from onCreate: hide the hint, mark step 0 passed,
		// give 10 seconds, and tick every second.
		hintLayout.setVisibility(View.GONE);
		stepResults[0] = 1;
		countdown = 10;
		countdownTimer = new Timer();
		// Schedules KeyPressLogTickTask with no initial delay and a 1000 ms period.
		countdownTimer.schedule(new KeyPressLogTickTask(this), 0, 1000);

	}

	/* **********************************子程序区************************************ */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_selfcheck_keypress);

		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.self_check_title));

		bindViews();
		// reset the state
		for (int index = 0; index < stepResults.length; index++)
			stepResults[index] = 0;

		hintLayout.setVisibility(View.GONE);
		// start first step
		stepResults[0] = 1;
		countdown = 10;
		countdownTimer = new Timer();
		// The first tick runs immediately, then one runs every 1000 ms on the timer thread.
		countdownTimer.schedule(new KeyPressTickTask(this), 0, 1000);

	}

	@Override
	protected void onDestroy() {
		// countdownTimer is created in onCreate, so it is non-null here; cancelling it stops
		// further ticks once the activity is gone.
		countdownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 4
			// Back counts only after the menu step has passed; before that the key is still
			// consumed (true is returned), so back cannot leave the screen early.
			if (stepResults[3] != 0) {
				resultStep6.setText("");
				stepResults[4] = 1;
				checkKey6.setChecked(true);
				labelStep6.setTextColor(0xff000000);
				// Each step can only pass after the one before it. With the normal order volume
				// up, volume down, menu, back, the results are {1,1,1,1,1}, the sum is 5, and
				// message 3 is posted after 1 s.
				int sum = 0;
				for (int index = 0; index < 5; index++)
					sum += stepResults[index];
				if (sum == 5) {
					uiHandler.sendMessageDelayed(
							uiHandler.obtainMessage(3), 1000);
				} else {
					// In the other branch the timer is stopped before message 1 is posted.
					countdownTimer.cancel();
					uiHandler.sendMessageDelayed(
							uiHandler.obtainMessage(1), 1000);
				}
			}
			break;
		// These keys are consumed with no effect on the test, so they can't trigger their usual
		// system actions during the check.
		case KeyEvent.KEYCODE_CALL:// 5
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_POUND:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_ENTER:// 66
		case KeyEvent.KEYCODE_DEL:// 67
		case KeyEvent.KEYCODE_HEADSETHOOK:// 79
		case 220:// 220 Brightness down
		case 221:// 221 Brightness up
		case 222:
		case 223:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Accepted only after step 0 and only once, so repeated presses don't reset the
			// countdown. The first press sets countdown to 20 and marks index 1.
			if (stepResults[0] != 0 && stepResults[1] != 1) {
				resultStep2.setText("");
				countdown = 20;
				stepResults[1] = 1;
				checkKey2.setChecked(true);
				labelStep2.setTextColor(0xff000000);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Requires the volume-up step to have passed. It moves countdown to 30 and marks index
			// 2.
			if (stepResults[1] != 0 && stepResults[2] != 1) {
				resultStep3.setText("");
				countdown = 30;
				stepResults[2] = 1;
				checkKey3.setChecked(true);
				labelStep3.setTextColor(0xff000000);
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			// Requires volume down to have passed and menu not yet counted. It moves countdown to
			// 40 and marks index 3, which unlocks the back step.
			if (stepResults[3] == 0 && stepResults[2] != 0) {
				resultStep4.setText("");
				countdown = 40;
				stepResults[3] = 1;
				checkKey4.setChecked(true);
				labelStep4.setTextColor(0xff000000);
			}
			break;
		default:

			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up events for these two codes are consumed; all others go to the superclass.
		switch (keyCode) {
		case 207:
		case 221:
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The receiver listens for this custom mute-key action and is registered before
		// super.onStart, paired with the unregister in onStop.
		IntentFilter iff = new IntentFilter(
				"yulong.intent.action.MUTEKEY_SWITCH");
		muteReceiver = new MuteStateReceiver(this);
		registerReceiver(muteReceiver, iff);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Unregistering mirrors onStart, so the receiver is active only while the activity is
		// started.
		unregisterReceiver(muteReceiver);
		super.onStop();
	}

}

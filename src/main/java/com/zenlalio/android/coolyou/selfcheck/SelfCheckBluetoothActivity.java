/*
 * Runs the Bluetooth self-check by toggling the radio. Creation registers a receiver for adapter
 * state changes and posts message 0 after 15 seconds. A radio that is off is switched on, and one
 * already on is shown as connected with its address, stage becomes 101 and it is switched off.
 * When enable or disable is refused, the disabled state is shown and a status update is posted
 * after 2 seconds. The handler, receiver and dialog listeners all receive this activity and act
 * through its package-visible fields and methods.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

/**
 * 手机自检-蓝牙检测
 * 
 */
public class SelfCheckBluetoothActivity extends TitleBarActivity {
	BluetoothAdapter adapter;
	private TextView statusView = null;
	private CheckBox checkBox = null;
	private TextView labelView = null;
	private TextView resultView = null;
	private TextView addressView = null;
	private Dialog dialog = null;
	public ProgressDialog progressDialog = null;
	String address;
	/**
	 * Set to 1 when the radio was found off and an enable was requested.
	 */
	int enableState = 0;
	/**
	 * Starts at 100 and becomes 101 once the radio was found already on and a disable was
	 * requested.
	 */
	int stage = 100;
	BluetoothActivityHandler handler = null;
	private BluetoothStateReceiver stateReceiver;

	@SuppressLint("NewApi")
	final void showFailDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.bluetooth);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.selfcheck_bluetooth_dialog, null);
		ImageView pictureView = (ImageView) layout.findViewById(R.id.dialog_image);
		pictureView.setImageResource(R.drawable.exclaimatory);
		TextView textView = (TextView) layout.findViewById(R.id.message_text);
		textView.setText(R.string.connectbluetooth_fail_msg);
		builder.setView(layout);
		// 设置螢幕元件监听
		builder.setPositiveButton(R.string.self_check_bluetooth_activity_0039, new BluetoothExitListener(this));
		// The field keeps only the latest dialog, replacing any earlier reference.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void initViews() {
		checkBox = (CheckBox) findViewById(R.id.bluetooth_check_box);
		labelView = (TextView) findViewById(R.id.bluetooth_text);
		resultView = (TextView) findViewById(R.id.connect_result);
		addressView = (TextView) findViewById(R.id.address_text);
	}

	@SuppressLint("NewApi")
	final void showConfirmDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.bluetooth);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.selfcheck_bluetooth_dialog, null);
		ImageView pictureView = (ImageView) layout.findViewById(R.id.dialog_image);
		pictureView.setImageResource(R.drawable.confirm);
		TextView msgView = (TextView) layout.findViewById(R.id.message_text);
		msgView.setText(R.string.trying_again);
		builder.setView(layout);
		// 设置螢幕元件监听
		builder.setPositiveButton(R.string.button_ok, new BluetoothRetryListener(this));
		// OK retries through BluetoothRetryListener and Cancel goes through
		// BluetoothCloseListener, both given this activity.
		builder.setNegativeButton(R.string.cancel, new BluetoothCloseListener(this));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 重新开始蓝牙自检探测
	 */
	final void restartCheck() {
		// Clears pending messages first so a retry never leaves an earlier status update or the
		// 15-second message 0 queued alongside the new one.
		cancelMessages();
		handler.sendEmptyMessageDelayed(MSG_EVENT_STATUPDATE, 2000);
	}

	/**
	 * 取消所有消息
	 */
	final void cancelMessages() {
		// Clears only codes 0, 1 and 2; any other code stays queued.
		handler.removeMessages(0);
		handler.removeMessages(MSG_EVENT_STATUPDATE);
		handler.removeMessages(1);
	}

	final void showConnected() {
		addressView.setText(address);
		checkBox.setChecked(true);
		labelView.setTextColor(Color.BLACK);
		addressView.setTextColor(Color.BLACK);
		resultView.setTextColor(Color.BLACK);
		resultView.setText(R.string.connected);
	}

	final void showDisabledState() {
		resultView.setText("");
		checkBox.setButtonDrawable(R.drawable.self_check_bluetooth_activity_013d);
		checkBox.setChecked(false);
		labelView.setTextColor(Color.BLACK);
	}

	final void showUnavailable() {
		resultView.setText(R.string.unavailable);
		// Opaque grey, the same shade used for the label below.
		resultView.setTextColor(0xFFAAAAAA);
		checkBox.setButtonDrawable(R.drawable.cross);
		checkBox.setChecked(false);
		labelView.setTextColor(0xFFAAAAAA);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcheck_bluetooth);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.self_check));
		initViews();
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			Toast.makeText(this, R.string.no_bluetooth, Toast.LENGTH_SHORT).show();// No
			// Bluetooth
			// device
			// found
		}
		handler = new BluetoothActivityHandler(this);
		stateReceiver = new BluetoothStateReceiver(this);
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(stateReceiver, filter);

		// Posted before the state switch, so it is pending whichever branch runs.
		handler.sendMessageDelayed(handler.obtainMessage(0), 15000L);
		resultView.setText(R.string.waiting_state);

		// With no adapter the switch sees 0, which matches no case, so only the toast and the
		// 15-second message follow.
		switch (adapter == null ? 0 : adapter.getState()) {
		// 10 is BluetoothAdapter.STATE_OFF; adapter is non-null here because a null adapter maps
		// to 0.
		case 10: // State.OFF: // 0x0a
			enableState = 1;
			// enable() returns false when the request is refused outright; a started request
			// reports progress as ACTION_STATE_CHANGED broadcasts to the receiver registered
			// above.
			if (!adapter.enable()) {
				// 启用蓝牙出错
				cancelMessages();
				showDisabledState();
				handler.sendEmptyMessageDelayed(MSG_EVENT_STATUPDATE, 2000L);
			}
			break;
		// Transitional states take no action here and wait on the receiver and the pending
		// 15-second message.
		case 11: // State.TURNING_ON: // 0x0b
			break;
		case 12: // State.ON: // 0x0c
			// The address is read only while the adapter reports enabled, otherwise null.
			address = adapter == null ? null : (adapter.isEnabled() ? adapter.getAddress()
					: null); // State: ON
			showConnected();
			stage = 101;

			// A refused disable follows the same path as a refused enable: disabled view plus a
			// status update after 2 seconds.
			if (!adapter.disable()) {
				cancelMessages();
				showDisabledState();
				handler.sendEmptyMessageDelayed(MSG_EVENT_STATUPDATE, 2000L);
			}
			break;
		case 13: // State.TURNING_OFF: // 0x0d
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Nulling the field makes a repeated onDestroy skip the unregister.
		if (stateReceiver != null) {
			this.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		super.onDestroy();

		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(MSG_EVENT_STATUPDATE);
			// Removes every remaining message and callback before the handler reference is
			// dropped.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so it never closes the activity from here.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Message code for a status update; codes 0 and 1 are used as literals.
	 */
	private static final int MSG_EVENT_STATUPDATE = 2;
}

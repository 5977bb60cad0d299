/*
 * Runs a Wi-Fi self-check screen. onCreate puts the starting state into eventQueue and starts a
 * worker thread running WifiQueueRunnable, and cancelPending later adds -1 to the same queue.
 * toggleWifi switches Wi-Fi off and on through WifiManager and arms a 16 s message 0 on
 * timeoutHandler. On any failed call it clears pending messages and posts message 2 after 2 s. A
 * WifiStateReceiver listens for WIFI_STATE_CHANGED between onStart and onStop.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.util.concurrent.LinkedBlockingQueue;

public class SelfCheckWifiActivity extends TitleBarActivity {
    private WifiManager wifiManager;
    private IntentFilter wifiFilter;
    // WiFi开启状态
    CheckBox wifiCheckBox = null;
    // WiFi开启状态
    TextView wifiStatusText = null;
    // 结果提示
    TextView wifiResultText = null;
    private Dialog dialog = null;
    /**
     * Thread-safe queue; add never blocks since it has no capacity bound.
     */
    LinkedBlockingQueue<Integer> eventQueue = new LinkedBlockingQueue<Integer>();

    int state = 0;// 开始状态
    /**
     * toggleWifi replaces stateOk with stateToggled (101) when Wi-Fi was already on.
     */
    int stateOk = 100;
    int stateToggled = 101;// 重启状态
    public ProgressDialog progressDialog = null;
    Thread workerThread = null;
    Runnable workerTask = new WifiQueueRunnable(this);
    @SuppressLint("HandlerLeak")
    Handler timeoutHandler = new WifiActivityHandler(this);

    /**
     * Failure dialog with a single close button handled by WifiCancelListener.
     */
    @SuppressLint("NewApi")
    final void showFailDialog(Context context) {
	// 创建AlertDialog.Builder对象
	AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
	builder.setTitle(R.string.wifi_title);// 设置对话框标题
	// 将对话框布局获取成View对象
	LayoutInflater layoutInflater = LayoutInflater.from(context);
	View view_dialog = layoutInflater.inflate(R.layout.about_updates_dialog, null);
	// 设置对话框显示小图标
	ImageView icon = (ImageView) view_dialog.findViewById(R.id.imageIcon);
	icon.setImageResource(R.drawable.dialog_icon);
	// 设置文本内容
	TextView message = (TextView) view_dialog.findViewById(R.id.textContent);
	message.setText(R.string.wifi_fail_message);
	// 设置自定义视图
	builder.setView(view_dialog);

	// 设置按钮
	builder.setPositiveButton(R.string.text_close, new WifiCancelListener(this));

	dialog = builder.create();
	dialog.setCanceledOnTouchOutside(true);// 点击外面取消对话框显示
	dialog.show();
    }

    private void bindViews() {
	wifiCheckBox = (CheckBox) findViewById(R.id.wifi_checkbox);
	wifiStatusText = (TextView) findViewById(R.id.wifi_status_text);
	wifiResultText = (TextView) findViewById(R.id.wifi_result_text);
    }

    /**
     * Confirm dialog offering retry (WifiRetryListener) and exit (WifiCloseListener); like
     * showFailDialog, it replaces the dialog field.
     */
    @SuppressLint("NewApi")
    final void showConfirmDialog(Context context) {
	// 创建AlertDialog.Builder对象
	AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
	builder.setTitle(R.string.wifi_title);// 设置对话框标题
	// 将对话框布局获取成View对象
	LayoutInflater layoutInflater = LayoutInflater.from(context);
	View view_dialog = layoutInflater.inflate(R.layout.about_updates_dialog, null);
	// 设置对话框显示小图标
	ImageView icon = (ImageView) view_dialog.findViewById(R.id.imageIcon);
	icon.setImageResource(R.drawable.need_update_icon);
	// 设置文本内容
	TextView message = (TextView) view_dialog.findViewById(R.id.textContent);
	message.setText(R.string.wifi_fail_alert);
	// 设置自定义视图
	builder.setView(view_dialog);

	// 设置按钮
	builder.setPositiveButton(R.string.text_retry, new WifiRetryListener(this));
	builder.setNegativeButton(R.string.text_exit, new WifiCloseListener(this));
	dialog = builder.create();
	dialog.setCanceledOnTouchOutside(true);// 点击外面取消对话框显示
	dialog.show();
    }

    final void toggleWifi() {
        // The 16 s timeout is armed before any switching, so it is pending even if a call below
        // hangs; cancelPending removes it on failure.
        timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(0),
                16000L);
        // If Wi-Fi is off, state becomes 1 and Wi-Fi is turned on, then turned off again after a 5
        // s SystemClock.sleep that blocks the calling thread. If Wi-Fi is on, stateOk becomes 101
        // and Wi-Fi is turned off then straight back on. Any call returning false takes the
        // failure path of cancelPending plus message 2 after 2 s.
        if (wifiManager.isWifiEnabled() == false) {
            state = 1;
            if (wifiManager.setWifiEnabled(true) == false) {
                cancelPending();
                timeoutHandler.sendEmptyMessageDelayed(2, 2000L);
            } else {
                SystemClock.sleep(5000L);
                if (wifiManager.setWifiEnabled(false) == false) {
                    cancelPending();
                    timeoutHandler.sendEmptyMessageDelayed(2, 2000L);
                }
            }
        } else {
            stateOk = stateToggled;
            if (wifiManager.setWifiEnabled(false) == false) {
                cancelPending();
                timeoutHandler.sendEmptyMessageDelayed(2, 2000L);
            } else {
                if (wifiManager.setWifiEnabled(true) == false) {
                    cancelPending();
                    timeoutHandler.sendEmptyMessageDelayed(2, 2000L);
                }
            }
        }
    }

    /**
     * Same failure path as in toggleWifi, callable on its own.
     */
    final void retryToggle() {
        cancelPending();
        timeoutHandler.sendEmptyMessageDelayed(2, 2000L);
    }

    /**
     * Skips the removals once onDestroy has nulled timeoutHandler, but still adds -1 to eventQueue
     * in every case.
     */
    final void cancelPending() {
    	if (timeoutHandler != null) {
    		timeoutHandler.removeMessages(0);
        	timeoutHandler.removeMessages(2);
        	timeoutHandler.removeMessages(1);
        }
        eventQueue.add(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfcheck_wifi);
        super.initTitleBar();
        titleBar.setTitleText(this.getResources().getString(
                R.string.self_check_title));
        bindViews();
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The initial state 0 is queued before the worker thread starts.
        eventQueue.add(state);
        workerThread = new Thread(workerTask);
        workerThread.start();
        wifiResultText.setText(R.string.wifi_confirm_alert);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeoutHandler is nulled after its messages are removed, and cancelPending checks for
        // that.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
            timeoutHandler.removeMessages(2);
            timeoutHandler.removeMessages(1);
            timeoutHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves this screen; it is always consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // 注册WIFI状态广播
        wifiFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
        // Registered on each start and unregistered in onStop before super.onStop.
        registerReceiver(wifiStateReceiver, wifiFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {

        unregisterReceiver(wifiStateReceiver);
        super.onStop();
    }

    /**
     * Created with the field initializers, so it exists before onStart registers it.
     */
    private final BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(
            this);

}

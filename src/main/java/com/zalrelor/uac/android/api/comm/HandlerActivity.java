/*
 * Base activity for the account screens. On create it lazily builds process-wide persistence,
 * login and SMS helpers, and it can restyle a shared title bar. UI work goes through a THandler
 * that holds the activity weakly. When the screen ends, the outcome goes to an ActivityResponse
 * callback carried in the launching Intent. Subclasses must call setHandler before sendMessage or
 * showProgress do anything; queued messages arrive in onHandleMessage. Analytics hooks are invoked
 * reflectively, and their failures are only logged.
 */
package com.zalrelor.uac.android.api.comm;

import com.zenlalio.android.coolyou.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.storage.Persistence;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.DataEyeUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.SMSAgent;

import java.lang.ref.WeakReference;

public class HandlerActivity<T> extends Activity {
	
	public static final int MSG_WHAT_OFFSET = 16;

	private static final String TAG = "HandlerActivity";
	/**
	 * Reserved what codes for the progress dialog, handled in onHandleMessage; both are below
	 * MSG_WHAT_OFFSET.
	 */
	private static final int MSG_WHAT_PROGRESS_SHOW = 0;
	private static final int MSG_WHAT_PROGRESS_HIDE = MSG_WHAT_PROGRESS_SHOW + 1;



	/**
	 * Static, so one instance of each is shared by every HandlerActivity in the process; the
	 * synchronized init methods create each at most once.
	 */
	private static LoginAgent loginAgent = null;
	private static Persistence persistence = null;
	private static SMSAgent smsAgent = null;
	
	private TextView tvTitle = null;
	private ImageView ivBack = null;
	private ImageView ivDivideLine = null;
	private RelativeLayout headerLayout = null;
	
	private ProgressDialog progressDialog = null;
	private THandler handler = null;

	/**
	 * Rounds to the nearest pixel: 72 dp at density 2.0 gives 72*2+0.5 = 144.5, truncated to 144;
	 * at density 1.5 it gives 108.5, truncated to 108.
	 */
	private int dip2px(Context context ,float dpValue) {
		 final float scale = context.getResources().getDisplayMetrics().density;
		 return (int) (dpValue*scale+0.5f);	
	}
	
	/**
	 * Depends on persistence being set first, which onCreate guarantees. Otherwise the agent would
	 * be built with null persistence and, because of the null check, never rebuilt.
	 */
	private static synchronized void initLoginAgent(Context context) {
		if (loginAgent == null) {
			loginAgent = LoginAgent.createInstance(context.getApplicationContext(), persistence);
			loginAgent.setSSO(false);
		}
	}
	
	/**
	 * Uses the application context so the static field never pins a single activity.
	 */
	private static synchronized void initPersistence(Context context) {
		if (persistence == null) {
			persistence = SettingsPersistence.get(context.getApplicationContext());
		}
	}
	
	/**
	 * Non-cancelable, so only a MSG_WHAT_PROGRESS_HIDE message closes it once shown; it starts
	 * hidden.
	 */
	private void initProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.hide();
		}
	}
		
	private static synchronized void initSMSAgent(Context context) {
		if (smsAgent == null) {
			smsAgent = new SMSAgent(context.getApplicationContext());
		}
	}

	/**
	 * Reads the callback from the launching Intent's "activityResponse" extra; without it nothing
	 * happens. Type 0 passes data's extras, or null, to onResult. Type 1 calls onCancel. Any other
	 * value is treated as an rcode whose localized text goes to onError.
	 */
	private void onResponse(int type, Intent data) {
		ActivityResponse response = getIntent().getParcelableExtra("activityResponse");
		if (response != null) {
			if (type == 0) { //success
				Bundle bundle = null;
				if (data != null) {
					bundle = data.getExtras();
				}
				response.onResult(bundle);
			} else if (1 == type) { //cancel
				response.onCancel();
			} else { //error
				String error = L10NString.getInstance().getString(StringResource.getKeyByRcode(type));
				response.onError(type, error);
			}
		}
	}

	/**
	 * On KitKat and later, draws content under a translucent status bar. It makes the layout's
	 * first child 72 dp tall, moves the back and help containers down 24 dp, and hides the
	 * divider. The first child must be a ViewGroup; when it exists, the tv_back_line and
	 * tv_help_line views must too.
	 */
	@SuppressLint("NewApi")
	private void setStatusBarTransparent(ViewGroup mainView) {

		ViewGroup titleView = (ViewGroup) mainView.getChildAt(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View rootView = getWindow().getDecorView();
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			if (titleView != null) {
				LayoutParams params = titleView.getLayoutParams();
				params.height = dip2px(getApplicationContext(), 72);
				titleView.setLayoutParams(params);

				RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.tv_back_line);
				RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
				backParams.topMargin = dip2px(getApplicationContext(), 24);
				backLayout.setLayoutParams(backParams);

				ImageView tvLine = (ImageView) findViewById(R.id.tv_title_line);
				tvLine.setVisibility(View.INVISIBLE);

				RelativeLayout tvHelpLayout = (RelativeLayout) findViewById(R.id.tv_help_line);
				RelativeLayout.LayoutParams tvHelpParams = (RelativeLayout.LayoutParams) tvHelpLayout.getLayoutParams();
				tvHelpParams.topMargin = dip2px(getApplicationContext(), 24);
				tvHelpLayout.setLayoutParams(tvHelpParams);

			}
		}
	}

	/**
	 * setResult runs before finish so the result reaches the caller; the callback fires
	 * afterwards. Only RESULT_CANCELED counts as cancel; every other code, including custom ones,
	 * reports success with a null bundle.
	 */
	protected void finishView(int resultCode) {
		LOG.i(TAG, "[resultCode:" + resultCode + "] finish view ...");
		
		setResult(resultCode);
		finish();
		
		if (resultCode == RESULT_CANCELED) {
			onResponse(1, null);
		} else {
			onResponse(0, null);
		}
	}
	
	/**
	 * Creates an Intent when data is null, so the result and the callback bundle always carry the
	 * "rcode" extra.
	 */
	protected void finishView(int resultCode, int rcode, Intent data) {
		LOG.i(TAG, "[resultCode:" + resultCode + "][rcode:" + rcode + "][rdata:" + data + "] finish view ...");
				
		if (data == null) data = new Intent();
		data.putExtra("rcode", rcode);
		setResult(resultCode, data);
		finish();

		if (resultCode == RESULT_CANCELED) {
			onResponse(1, data);
		} else {
			onResponse(0, data);
		}
	}
	
	/**
	 * When data is null, the callback's onResult receives a null bundle.
	 */
	protected void finishView(int resultCode, Intent data) {
		LOG.i(TAG, "[resultCode:" + resultCode + "][rdata:" + data + "] finish view ...");
				
		setResult(resultCode, data);
		finish();
		
		if (resultCode == RESULT_CANCELED) {
			onResponse(1, data);
		} else {
			onResponse(0, data);
		}
	}
	
	public THandler getHandler() {
		return handler;
	}
	
	/**
	 * Returns null and logs a warning when the launching Intent has no such key.
	 */
	public String getInputString(String key) {
		Intent data = getIntent();
		if (data.hasExtra(key) == false) {
			LOG.w(TAG, "[key:" + key + "] there's no string in input intent");
			return null;
		}
		return data.getStringExtra(key);
	}
	
	/**
	 * The three getters return the shared statics, which are set once any HandlerActivity has run
	 * onCreate.
	 */
	public LoginAgent getLoginAgent() {
		return loginAgent;
	}
	
	public Persistence getPersistence() {
		return persistence;
	}
	
	public SMSAgent getSMSAgent() {
		return smsAgent;
	}
	
	/**
	 * Must run after setContentView, since it looks up views in the inflated layout. Tapping back
	 * finishes as cancelled. An empty title keeps the text from the layout.
	 */
	protected void initTitle(String titleText) {
		final CustomResourceMgmt customResourceMgmt = CustomResourceMgmt.getInstance(getApplicationContext());

		headerLayout = (RelativeLayout) findViewById(R.id.uac_header_layout);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivBack = (ImageView) findViewById(R.id.tv_back);
		ivDivideLine = (ImageView) findViewById(R.id.tv_title_line);
		
		SDKUtils.setBackground(headerLayout, customResourceMgmt.getDrawable("uac_title_bg_new", true));
		ivBack.setImageDrawable(customResourceMgmt.getDrawable("uac_title_back_new", false));
		SDKUtils.setBackground(ivDivideLine, customResourceMgmt.getDrawable("uac_title_divideline_new", false));
		
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finishView(RESULT_CANCELED);
			}
		});
		if (TextUtils.isEmpty(titleText) == false) {
			tvTitle.setText(titleText);
		}
	}

	/**
	 * Finds the header by the given id instead of uac_header_layout. The back drawable is applied
	 * as a background, not as the image.
	 */
	protected void initTitle(String titleText, int resourceId) {
		final CustomResourceMgmt customResourceMgmt = CustomResourceMgmt.getInstance(getApplicationContext());

		headerLayout = (RelativeLayout) findViewById(resourceId);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivBack = (ImageView) findViewById(R.id.tv_back);
		ivDivideLine = (ImageView) findViewById(R.id.tv_title_line);

		SDKUtils.setBackground(headerLayout, customResourceMgmt.getDrawable("uac_title_bg_new", true));
		SDKUtils.setBackground(ivBack, customResourceMgmt.getDrawable("uac_title_back_new", false));
		SDKUtils.setBackground(ivDivideLine, customResourceMgmt.getDrawable("uac_title_divideline_new", false));

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finishView(RESULT_CANCELED);
			}
		});
		if (TextUtils.isEmpty(titleText) == false) {
			tvTitle.setText(titleText);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Persistence must be created before the login agent, which receives it.
		initProgressDialog();
		initPersistence(this);
		initLoginAgent(this);
		initSMSAgent(this);
		try {
			// Both lookups go through reflection; any Throwable, including a missing class, is
			// caught so analytics can never break onCreate.
			int DC_AFTER_LOGIN = (Integer)DataEyeUtils.getField("com.dataeye.DCReportMode","DC_AFTER_LOGIN");
			DataEyeUtils.report1Param("com.dataeye.DCAgent","setReportMode", int.class,DC_AFTER_LOGIN);
		}catch (Throwable e){
			LOG.w(TAG, "DataEye  DCReportMode erroe e: " + e);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity. Nulling the handler
		// turns later sendMessage and showProgress calls into no-ops.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		handler = null;
		super.onDestroy();
	}
	
	/**
	 * Public and non-final, so subclasses can handle their own what codes. SHOW requires a
	 * non-null msg.obj and is ignored while the dialog is already showing.
	 */
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WHAT_PROGRESS_SHOW:
			if (progressDialog != null && progressDialog.isShowing() == false) {
				String text = msg.obj.toString();
				progressDialog.setMessage(text);
				progressDialog.show();
			}
			break;
		case MSG_WHAT_PROGRESS_HIDE:
			if (progressDialog != null && progressDialog.isShowing() == true) {
				progressDialog.dismiss();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Only the first press (repeat count 0) reports a cancel. super then handles the key,
			// which normally finishes the activity.
			if (event.getRepeatCount() == 0) {
				onResponse(1, null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			DataEyeUtils.report1Param("com.dataeye.DCAgent","onPause", Context.class, this);
		}catch (Throwable e){
			LOG.w(TAG, "DataEye  DCAgent onPause e: " + e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			DataEyeUtils.report1Param("com.dataeye.DCAgent","onResume", Context.class, this);
		}catch (Throwable e){
			LOG.w(TAG, "DataEye  DCAgent onResume e: " + e);
		}
	}
	

	/**
	 * Every sendMessage variant silently drops the message when no handler is set.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
	
	public void sendMessage(int what, int arg1) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}
	
	public void sendMessage(int what, int arg1, Bundle obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			msg.setData(obj);
			handler.sendMessage(msg);
		}
	}
	
	public void sendMessage(int what, Bundle obj) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.setData(obj);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * The message is queued to run after delayMillis, still only when a handler exists.
	 */
	public void sendMessageDelayed(int what, int arg1, long delayMillis) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessageDelayed(msg, delayMillis);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {


		// The layout root must be a ViewGroup. Inflating with a null parent lets
		// setStatusBarTransparent adjust its first child right after it is attached.
		ViewGroup contentView =(ViewGroup) LayoutInflater.from(this).inflate(layoutResID,null);
		super.setContentView(contentView);

		setStatusBarTransparent(contentView);
	}
	
	/**
	 * Skips the status-bar adjustment that the overload above applies.
	 */
	public void setContentView(View view, boolean isfullscreen) {
		super.setContentView(view);
	}
	
	public void setHandler(THandler h) {
		handler = h;
	}
	
	/**
	 * Applies the "screenOrientation" extra as given; without the extra the orientation is left
	 * alone.
	 */
	protected void setScreenOrientation() {
		Intent it = getIntent();
		if (it.hasExtra("screenOrientation")) {
			setRequestedOrientation(it.getIntExtra("screenOrientation", 0));
		}
	}
	
	/**
	 * The weak reference keeps queued messages from holding a finished activity in memory; once it
	 * has been collected, messages are dropped.
	 */
	public static class THandler extends Handler {
		WeakReference<HandlerActivity<?>> reference = null;
		
		public THandler(HandlerActivity<?> activity) {
			reference = new WeakReference<HandlerActivity<?>>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			HandlerActivity<?> activity = reference.get();
			if (activity != null) {
				activity.onHandleMessage(msg);
			}
		}
	}
	
	/**
	 * Does nothing before setHandler or after onDestroy, when there is no handler.
	 */
	public void showProgress(boolean show) {
		if (handler == null) {
			return;
		}
		if (show) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			// The text comes from the localized "umgr_please_holdon" string. sendToTarget delivers
			// it to the handler that obtained the message.
			msg.obj = L10NString.getInstance().getString("umgr_please_holdon");
			msg.sendToTarget();
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}
	}

	/**
	 * A non-positive rcode such as 0 uses "umgr_rcode_fail"; a positive one uses its mapped key.
	 * If that lookup throws or returns empty text, the generic failure text is shown instead.
	 */
	public void showToastLonger(int rcode) {
		String key;
		if (rcode <= 0) {
			key = "umgr_rcode_fail";
		} else {
			key = StringResource.getKeyByRcode(rcode);
		}
		String text = null;
		try {
			text = L10NString.getInstance().getString(key);
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "[resId:" + rcode + "] get string failed(NotFoundException)", e);
		}
		
		// If the fallback string is missing as well, the error is logged and no toast appears.
		try {
			if (TextUtils.isEmpty(text)) {
				text = L10NString.getInstance().getString("umgr_rcode_fail");
				ToastHelper.getInstance().longToast(this, text);
			} else {
				ToastHelper.getInstance().longToast(this, text);
			}
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "show toast(" + rcode + ") failed(NotFoundException)", e);
		}
	}
	
}

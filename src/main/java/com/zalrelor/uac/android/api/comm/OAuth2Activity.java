/*
 * Runs an authorization screen where the stored default account grants a third-party app, named by
 * the appId intent extra, either an auth code or an access token. onCreate binds the views and
 * posts a start message. doStart loads the default login and then requests user info and app info,
 * each callback turning its result into a Bundle message that the handler applies to the views.
 * Once app info is saved, the token request runs from the button or from an optional 30-second
 * countdown. The finishView overloads set the activity result, finish, and report the outcome to
 * the ActivityResponse passed in the intent.
 */
package com.zalrelor.uac.android.api.comm;

import com.zenlalio.android.coolyou.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnAppInfoListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnAuthCodeListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLogoListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnTokenListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnUserInfoListener;

import java.lang.ref.WeakReference;

public class OAuth2Activity extends HandlerActivity<OAuth2Activity> implements View.OnClickListener {
	private static final String TAG = "OAuth2Activity";
	/**
	 * Codes 0 and 1 drive the progress dialog, while the screen's own codes are placed above this
	 * offset, giving 17 to 23.
	 */
	public static final int MSG_WHAT_OFFSET = 16;
	private static final int MSG_WHAT_PROGRESS_SHOW = 0;
	private static final int MSG_WHAT_PROGRESS_HIDE = 1;
	private static final int MSG_WHAT_START = MSG_WHAT_OFFSET + 1;
	private static final int MSG_WHAT_ERROR = MSG_WHAT_OFFSET + 2;
	private static final int MSG_WHAT_APPINFO = MSG_WHAT_OFFSET + 3;
	private static final int MSG_WHAT_USERINFO = MSG_WHAT_OFFSET + 4;
	private static final int MSG_WHAT_COUNTDOWN = MSG_WHAT_OFFSET + 5;
	private static final int MSG_WHAT_APPLOGO = MSG_WHAT_OFFSET + 6;
	private static final int MSG_WHAT_USERLOGO = MSG_WHAT_OFFSET + 7;
	
	private ImageView iv3thLogo = null;
	/**
	 * Written by the logo callbacks and read when the matching logo message is handled, so the
	 * bytes reach the view through a field instead of through the message.
	 */
	byte[] appLogoContent = null;
	private TextView tv3thName = null;
	
	private ImageView ivUserLogo = null;
	byte[] userLogoContent = null;
	private TextView tvUser = null;
	private TextView tvSwitchUser = null;
	
	private Button btnAuth = null;
	private TextView tvScope = null;
	private TextView tvPromptAllow = null;
	
	/**
	 * Set in doStart and read by the token and auth code requests for the uid and RTKT.
	 */
	private LoginInfo preferLoginInfo = null;
	/**
	 * Saved only after a successful app info callback; doGetToken returns early while it is null,
	 * so pressing the button before app info arrives does nothing.
	 */
	private Bundle appInfo = null;
	/**
	 * Starts true, so countdown messages have no effect until doGetTokenDelayedOrNot clears it;
	 * every click, back key and destroy sets it again to stop a running countdown.
	 */
	private boolean abortCountdown = true;
	
	private TextView tvTitle = null;
	
	private ProgressDialog progressDialog = null;
	private RelativeLayout authLayout = null;
	
	private ImageView ivZalrelor = null;
	private ImageView ivRelation = null;
	private TextView uacName = null;
	
	/**
	 * Static and reassigned in each onCreate; the sendMessage helpers silently drop messages while
	 * it is null.
	 */
	private static THandler handler = null;
	RelativeLayout userLayout = null;
	
	/**
	 * Holds the activity only weakly, so a queued or delayed message for a destroyed, collected
	 * activity is dropped instead of delivered.
	 */
	public static class THandler extends Handler {
		WeakReference<OAuth2Activity> reference = null;

		public THandler(OAuth2Activity activity) {
			reference = new WeakReference<OAuth2Activity>(activity);
		}

		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			OAuth2Activity activity = reference.get();
			if (null != activity) {
				activity.onHandleMessage(msg);
			}
		}

	}
	
	@Override
	public void onHandleMessage(Message msg) {
		L10NString l10n = L10NString.getInstance();
		switch(msg.what) {
		case MSG_WHAT_PROGRESS_SHOW:
			if (null != progressDialog && !progressDialog.isShowing()) {
				int resId = msg.arg1;	
				// A String in obj wins; otherwise arg1 is treated as a string resource id, which
				// is how showProgress(true, resId) supplies its text.
				progressDialog.setMessage((msg.obj instanceof String) ? (String) msg.obj : this.getResources().getString(resId));
				progressDialog.show();
			}
			break;
		case MSG_WHAT_PROGRESS_HIDE:
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case MSG_WHAT_ERROR:
			showToastLonger(msg.arg1);
			break;
		case MSG_WHAT_START:
			doStart();
			break;			
		case MSG_WHAT_APPINFO:
			String appName = msg.getData().getString("appName");
			// An empty name leaves the default name and prompt set by initView in place.
			if (!TextUtils.isEmpty(appName)) {
				tv3thName.setText(appName);
				String promptAllow = String.format(l10n.getString("umgr_allow_3th_access_format"), appName);
				tvPromptAllow.setText(promptAllow);
			}
			String appScope = msg.getData().getString("appScope");
			setAppScope(appScope);
			break;
		case MSG_WHAT_USERINFO:
			String userName = msg.getData().getString("username");
			String nickName = msg.getData().getString("nickname");
			String user = userName;
			if (!TextUtils.isEmpty(nickName)) {
				// With nickname "Ann" and username "a01" the label reads "Ann(a01)"; without a
				// nickname only the username shows.
				user = nickName + "(" + userName + ")";
			}
			tvUser.setText(user);
			break;
		case MSG_WHAT_COUNTDOWN:
			int countdown = msg.arg1;
			// Stops on abort or when the count reaches zero; only a natural run down to exactly 0
			// with no abort requests the token, and every other stop puts back the plain button
			// label.
			if (abortCountdown || countdown <= 0) {
				if (0 == countdown && !abortCountdown) {
					doGetToken();
				} else {
					LOG.i(TAG, "[abortCountdown:" + abortCountdown + "][count:" + countdown + "] countdown over ...");
					btnAuth.setText(l10n.getString("umgr_auth_and_login"));
				}
				break;
			}
			
			String countdownFormat = l10n.getString("umgr_auth_and_login_format");
			btnAuth.setText(String.format(countdownFormat, countdown));
			// Each tick schedules the next one a second later with one less, so a start of 30
			// shows 30, 29, … and reaches 0 about 30 seconds after it began.
			sendMessageDelayed(MSG_WHAT_COUNTDOWN, countdown - 1, 1000);
			break;
		case MSG_WHAT_APPLOGO:
			setImage(iv3thLogo, this.appLogoContent);
			break;
		case MSG_WHAT_USERLOGO:
			setImage(ivUserLogo, this.userLogoContent);
			break;
		}
	}
	
	/**
	 * A null array keeps the current image; decode failures are logged and the default drawable
	 * stays.
	 */
	private void setImage(ImageView iv, byte[] imageBytes) {
		if (null != imageBytes) {
			try {
				iv.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
			}catch(Exception e) {
				LOG.e(TAG, "decode and set image bitmap failed(Exception)");
			}
		}
	}
	
	private void doGetAppLogo(String appLogoUrl) {
		// The logo download is asynchronous; a non-zero rcode is ignored and the default logo
		// remains.
		getLoginAgent().getLogo(appLogoUrl, new LoginAgent$OnLogoListener() {

			@Override
			public void onLogo(int rcode, byte[] bytes) {
				if (0 == rcode) {
					appLogoContent = bytes;
					sendMessage(MSG_WHAT_APPLOGO);
				}
			}
		});
	}
	
	private void doGetUserLogo(String userLogoUrl) {
		getLoginAgent().getLogo(userLogoUrl, new LoginAgent$OnLogoListener() {

			@Override
			public void onLogo(int rcode, byte[] bytes) {
				if (0 == rcode) {
					userLogoContent = bytes;
					sendMessage(MSG_WHAT_USERLOGO);
				}
			}
		});
	}
	
	/**
	 * Runs on the listener's callback thread, so view updates are sent to the handler as a message
	 * instead of touching the views here.
	 */
	final void handleAppInfoCallback(int rcode, String appId, Bundle appInfo) {
		String appName = appInfo.getString("appName");
		String appLogoUrl = appInfo.getString("appLogoUrl");
		String appScope = appInfo.getString("appScope");
		
		Bundle data = new Bundle();
		
		if (!TextUtils.isEmpty(appName)) {
			data.putString("appName", appName);
		}
		
		if (!TextUtils.isEmpty(appLogoUrl)) {
			// The logo is fetched separately and arrives later through its own message.
			doGetAppLogo(appLogoUrl);
		}
		
		if (!TextUtils.isEmpty(appScope)) {
			data.putString("appScope", appScope);
		}
		
		sendMessage(MSG_WHAT_APPINFO, data);
		
		// save appInfo for later use
		this.appInfo = appInfo;
	}
	
	final void handleUserInfoCallback(int rcode, Bundle userInfo) {
		String nickName = userInfo.getString("nickname");
		String userLogoUrl = userInfo.getString("headIconUrl");
		
		Bundle data = new Bundle();
		// The displayed username comes from the stored login, not from the user info response.
		String userName = preferLoginInfo.getUser();
		data.putString("username", userName);
		
		if(!TextUtils.isEmpty(nickName)) {
			data.putString("nickname", nickName);
		}
		
		if (!TextUtils.isEmpty(userLogoUrl)) {
			doGetUserLogo(userLogoUrl);
		}
		
		sendMessage(MSG_WHAT_USERINFO, data);
	}
	
	/**
	 * Splits on commas and numbers each scope on its own line, e.g. "read,write" becomes "1  read"
	 * and "2  write" separated by a newline; an empty scope leaves the text unchanged.
	 */
	private void setAppScope(String appScope) {
		if (!TextUtils.isEmpty(appScope)) {
			StringBuffer sb = new StringBuffer();
			int index = 1;
			String[] scopes = appScope.split(",");
			for (String scope : scopes) {
				if (1 == index) {
					sb.append(index).append("  ").append(scope);
				} else {
					sb.append("\n").append(index).append("  ").append(scope);
				}
				++index;
			}
			tvScope.setText(sb.toString());
		}
	}
	
	private void initView() {
		CustomResourceMgmt crmgmt = CustomResourceMgmt.getInstance(getApplicationContext());
		L10NString l10n = L10NString.getInstance();
		
		SDKUtils.setBackground(authLayout, crmgmt.getDrawable("uac_auth_user_bg", true));
		ivZalrelor.setImageDrawable(crmgmt.getDrawable("uac_logo", false));
		ivRelation.setImageDrawable(crmgmt.getDrawable("uac_auth_relation", false));
		iv3thLogo.setImageDrawable(crmgmt.getDrawable("uac_3th_default_logo", false));
		
		uacName.setText(l10n.getString("umgr_zalrelor_name"));
		tv3thName.setText(l10n.getString("umgr_3th_name"));
		
		SDKUtils.setBackground(userLayout, crmgmt.getDrawable("uac_switch_user", true));
		ivUserLogo.setImageDrawable(crmgmt.getDrawable("uac_auth_user_default_logo", false));
		tvSwitchUser.setText(l10n.getString("umgr_switch_user"));
		
		Drawable drawable = crmgmt.getStatusDrawable("uac_btn_green_normal_new", "uac_btn_green_pressed_new", true);
		SDKUtils.setBackground(btnAuth, drawable);
		// The two colors go to createSelector and give the button's text color for its different
		// states.
		ColorStateList btnColorStateList = crmgmt.createSelector("#868b8f", "#ffffff");
		btnAuth.setTextColor(btnColorStateList);
		btnAuth.setText(l10n.getString("umgr_auth_and_login"));
		
		tvPromptAllow.setText(l10n.getString("umgr_allow_3th_access"));
	}
	
	/**
	 * Reached through the MSG_WHAT_START message, so it runs after onCreate has returned and the
	 * views and handler exist.
	 */
	private void doStart() {
		showProgress(true);

		preferLoginInfo = getPersistence().getDefaultLoginInfo();
		if (null == preferLoginInfo) { // no logged-in account
			// With no stored default account the screen closes at once, and onResponse reports
			// rcode 5004 through onError.
			finishView(-1, 5004, null);
			return;
		}
				
		tvUser.setText(preferLoginInfo.getUser());
		String uid = preferLoginInfo.getUid();
		
		// A failed user info call is only logged; the screen keeps the username shown above.
		getLoginAgent().getUserInfo(uid, new LoginAgent$OnUserInfoListener() {
			
			@Override
			public void onUserInfo(int rcode, String uid, Bundle userInfo) {
				LOG.i(TAG, "[rcode:" + rcode + "][uid:" + uid + "] get userInfo callback");
				if (0 == rcode) {
					handleUserInfoCallback(rcode, userInfo);
				}
			}
		});
		
		String appId = getIntent().getStringExtra("appId");
		
		getLoginAgent().getAppInfo(appId, new LoginAgent$OnAppInfoListener() {
			
			@Override
			public void onAppInfo(int rcode, String appId, Bundle appInfo) {
				LOG.i(TAG, "[rcode:" + rcode + "][appId:" + appId + "] get appInfo callback");
				// The progress dialog is hidden only by the app info callback, so it stays up
				// until app info returns whatever happens to user info.
				showProgress(false);
				if (0 == rcode) {
					handleAppInfoCallback(rcode, appId, appInfo);
					// The countdown starts only after appInfo is saved, because doGetToken needs
					// it.
					doGetTokenDelayedOrNot();
				} else {
					// abort ...
					finishView(-1, rcode, null);
				}
			}
		});
		
	}
	
	final void doGetTokenDelayedOrNot() {
		// Without the countdown extra nothing is scheduled and the token is requested only when
		// the button is pressed.
		boolean countdown = getIntent().getBooleanExtra("countdown", false);
		if (countdown) {
			abortCountdown = false;
			sendMessageDelayed(MSG_WHAT_COUNTDOWN, 30, 1000);
		}
	}
	
	private void doGetToken() {
		if (null == appInfo) {
			return;
		}
		String appScope = appInfo.getString("appScope");
		final String appId = getIntent().getStringExtra("appId");
		final String appKey = getIntent().getStringExtra("appKey");
		String responseType = getIntent().getStringExtra("responseType");
		showProgress(true);
		
		// A responseType of "code" asks for an authorization code with an empty fourth argument;
		// any other value, null included, requests a token with the saved app scope.
		if (TextUtils.equal(responseType, "code")) {
			getLoginAgent().getAuthCode(
					preferLoginInfo.getUid(), 
					preferLoginInfo.getRTKT(), 
					appId, "", 
					new LoginAgent$OnAuthCodeListener() {				
						@Override
						public void onAuthCode(int rcode, String authCode) {
							// A non-empty auth code is logged as "***"; the raw value appears only
							// when it is empty.
							String logPrefix = "[rcode:" + rcode + "][authCode:" + (TextUtils.isEmpty(authCode) ? authCode : "***") + "]";
							LOG.i(TAG, logPrefix + " get auth code callback");
							showProgress(false);
							// Success calls finishView(-1, 0, rdata), which goes to onResponse(0,
							// data) and hands the extras to onResult.
							if (0 == rcode) {
								Intent rdata = new Intent();
								rdata.putExtra("appId", appId);
								rdata.putExtra("appKey", appKey);
								rdata.putExtra("authCode", authCode);
								finishView(-1, 0, rdata);
							} else if (2009 == rcode) {
								finishView(-1, rcode, null);
							} else {
								sendMessage(MSG_WHAT_ERROR, rcode);
							}
						}
					}
			);
		} else {
			getLoginAgent().getToken(
					preferLoginInfo.getUid(), 
					preferLoginInfo.getRTKT(), 
					appId, 
					appKey, 
					appScope, 
					new LoginAgent$OnTokenListener() {			
						@Override
						public void onToken(int rcode, String appId, String openId,
								String thirdId, String token, String refreshToken,
								long expiresin) {
							String logPrefix = "[rcode:" + rcode + "][appId:" + appId + "][openId:" + openId + "][thirdId:" + thirdId + "][token:" + (TextUtils.isEmpty(token) ? token : "***") + "][refreshToken:" + (TextUtils.isEmpty(refreshToken) ? refreshToken : "***") + "][expiresin:" + expiresin + "]";
							LOG.i(TAG, logPrefix + " get token callback");
							showProgress(false);
							if (0 == rcode) {
								Intent rdata = new Intent();
								// thirdId is added only when non-empty, so callers may not find
								// the key at all.
								if (!TextUtils.isEmpty(thirdId)) {
									rdata.putExtra("thirdId", thirdId);
								}
								rdata.putExtra("appId", appId);
								rdata.putExtra("appKey", appKey);
								rdata.putExtra("openId", openId);
								rdata.putExtra("accessToken", token);
								rdata.putExtra("refreshToken", refreshToken);
								// expiresin is passed through unchanged under the expireTimeMillis
								// key.
								rdata.putExtra("expireTimeMillis", expiresin);
								finishView(-1, 0, rdata);
							} else if (2009 == rcode) {
								finishView(-1, rcode, null);
							} else {
								sendMessage(MSG_WHAT_ERROR, rcode);
							}
						}
					}
			);
		}
	}
	
	private void doSwitchUser() {
		abortCountdown = true;
		// Sets result 112, and finishView(int) reports it to onResult with a responseCode extra of
		// 112.
		finishView(112);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenOrientation();
		// A value of 0, the default, passes true to getLayout when choosing the layout variant.
		int screenOrientation = getIntent().getIntExtra("screenOrientation", 0);
		CustomResourceMgmt crmgmt = CustomResourceMgmt.getInstance(getApplicationContext());
		View view = crmgmt.getLayout("uac_other_auth", (0 == screenOrientation));
		LOG.d(TAG, "on create ...");
		this.setContentView(view);
		
		L10NString l10n = L10NString.getInstance();
		String title = l10n.getString("umgr_title_auth");
		int resId = R.id.uac_other_auth_action_bar;
		
		initTitle(title, resId);
		
		authLayout = (RelativeLayout)findViewById(R.id.uac_other_auth_layout);
		ivZalrelor = (ImageView)findViewById(R.id.uac_other_auth_icon_zalrelor);
		uacName = (TextView)findViewById(R.id.uac_other_auth_text_zalrelor);
		ivRelation = (ImageView)findViewById(R.id.uac_other_auth_icon_relation);
		iv3thLogo = (ImageView)findViewById(R.id.uac_other_auth_icon_3th);
		tv3thName = (TextView)findViewById(R.id.uac_other_auth_text_3th);
		
		userLayout = (RelativeLayout)findViewById(R.id.uac_other_auth_layout_user);
		ivUserLogo = (ImageView)findViewById(R.id.uac_other_auth_icon_user);
		tvUser = (TextView)findViewById(R.id.uac_other_auth_text_user);
		tvSwitchUser = (TextView)findViewById(R.id.uac_other_auth_text_switch_user);
		btnAuth = (Button)findViewById(R.id.uac_other_auth_btn_auth_and_login);
		tvScope = (TextView)findViewById(R.id.uac_other_auth_text_scope);
		tvPromptAllow = (TextView) findViewById(R.id.uac_other_auth_text_promt_allow);
		// Lets a long prompt text scroll inside its view.
		tvPromptAllow.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		
		initView();
		btnAuth.setOnClickListener(this);
		tvSwitchUser.setOnClickListener(this);
		
		// Must be set before the start message below, since sendMessage drops messages while
		// handler is null.
		handler = new THandler(this);
		progressDialog = new ProgressDialog(this);
		
		// get input parameters(intent)
		String appId = getIntent().getStringExtra("appId");
		String appKey = getIntent().getStringExtra("appKey");
		String defaultUid = getIntent().getStringExtra("uid");
		boolean countdown = getIntent().getBooleanExtra("countdown", false);
		
		// do start
		sendMessage(MSG_WHAT_START);
		
		// A non-empty appKey is logged as "***".
		String logSuffix = "[appId:" + appId + "][appKey:" + (TextUtils.isEmpty(appKey) ? appKey : "***") + "][uid:" + defaultUid + "][countDown:" + countdown + "]";
		LOG.i(TAG, logSuffix +" on create done ...");
	}
	
	@Override
	protected void finishView(int result) {
		String logPrefix = "[resultCode:" + result + "]";
		LOG.i(TAG, logPrefix + " finish view ...");
		setResult(result);
		finish();
		
		// Result 0 is reported as a cancel; other results go to onResult, with 112 also adding a
		// responseCode extra.
		if (0 == result) {
			onResponse(1, null);
		} else if (result == 112){
			Intent intent = new Intent();
			intent.putExtra("responseCode", result);
			onResponse(0, intent);
		}else {
			onResponse(0, null);
		}
	}
	
	@Override
	protected void finishView(int result, int rcode, Intent data) {
		String logPrefix = "[resultCode:" + result + "][rcode:" + rcode + "][rdata:" + data + "]";
		LOG.i(TAG, logPrefix + " finish view ...");
		// A null data is replaced so the rcode extra can always be attached to the result.
		if (null == data) {
			data = new Intent();
		}
		data.putExtra("rcode", rcode);
		setResult(result, data);
		finish();
		
		// For other results onResponse receives rcode, so rcode 0 gives onResult and a non-zero
		// rcode gives onError with that code.
		if (0 == result) {
			onResponse(1, data);
		} else if (result == 113) {
			data.putExtra("responseCode", result);
			onResponse(rcode, data);
		} else if (result == 112){
			data.putExtra("responseCode", result);
			onResponse(0, data);
		} else {
			onResponse(rcode, data);
		}
	}
	
	@Override
	protected void finishView(int result, Intent data){
		String logPrefix = "[resultCode:" + result + "][rdata:" + data + "]";
		LOG.i(TAG, logPrefix + " finish view ...");
		setResult(result, data);
		finish();

		// Unlike the rcode overload, every result except 0 goes to onResult here.
		if (0 == result) {
			onResponse(1, data);
		} else if (result == 113) {
			if (data != null) {
				data.putExtra("responseCode", result);				
			}
			onResponse(0, data);
		} else if (result == 112){
			data.putExtra("responseCode", result);
			onResponse(0, data);
		} else {
			onResponse(0, data);
		}
	}
	
	// result: 0 = success, 1 = cancel, otherwise an error rcode
	private void onResponse(int result, Intent rdata) {
		// Without an ActivityResponse extra the outcome is passed back only through setResult.
		ActivityResponse response = getIntent().getParcelableExtra("activityResponse");

		if (null != response) {
			if (0 == result) {
				response.onResult(null != rdata ? rdata.getExtras() : null);
			} else if (1 == result) {
				response.onCancel();
			} else {
				// The error message is the string key mapped from the rcode.
				response.onError(result, StringResource.getKeyByRcode(result));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.uac_other_auth_btn_auth_and_login:
			abortCountdown = true;
			doGetToken();
			break;
		case R.id.uac_other_auth_text_switch_user:
			abortCountdown = true;
			doSwitchUser();
			break;
		case R.id.umgr_common_title_back:
			abortCountdown = true;
			// Result 0 goes to onResponse(1, …), so the title bar back button is reported as a
			// cancel.
			finishView(0, -1, null);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Only stops the countdown; it does not finish the screen or report anything.
	 */
	protected void onClickBack() {
		abortCountdown = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press reports a cancel and stops the countdown, and the default handling
		// then runs; repeats from holding the key are not reported again.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			abortCountdown = true;
			onResponse(1, null);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Stops any pending countdown message from requesting a token after the screen is gone.
		this.abortCountdown = true;
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void showProgress(boolean show) {
		if (show) {
			Message msg = new Message();
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			// Uses the localized hold-on text as obj, so the resource id branch in onHandleMessage
			// is not used here.
			msg.obj = L10NString.getInstance().getString("umgr_please_holdon");
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}
	}
	
	@Override
	public void sendMessage(int what) {
		if (null != handler) {
			handler.sendEmptyMessage(what);
		}
	}
	
	@Override
	public void sendMessageDelayed(int what, int arg1, long timeOffset) {
		if (null != handler) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessageDelayed(msg, timeOffset);
		}
	}
	
	@Override
	public void sendMessage(int what, Bundle data) {
		if (null != handler) {
			Message msg = new Message();
			msg.what = what;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void sendMessage(int what, int arg1, Bundle data) {
		if (null != handler) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void sendMessage(int what, int arg1) {
		if (null != handler) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}
	
	public void showProgress(boolean show, int resId) {
		if (show) {
			Message msg = new Message();
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			msg.arg1 = resId;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}
	}
	
	@Override
	public void showToastLonger(int rcode) {
		String name = null;
		// Zero or negative codes use the generic failure text, and a key that is missing or empty
		// also falls back to it.
		if (rcode <= 0) {
			name = "umgr_rcode_fail";
		} else {
			name = StringResource.getKeyByRcode(rcode);
		}
		String toast = null;
		
		try {
			toast = L10NString.getInstance().getString(name);
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "[resId:" + rcode + "] get string failed(NotFoundException)", e);
			toast = null;
		}
		
		try {
			if (TextUtils.isEmpty(toast)) {
				toast = L10NString.getInstance().getString("umgr_rcode_fail");
				ToastHelper.getInstance().longToast(this, toast);
			} else {
				ToastHelper.getInstance().longToast(this, toast);
			}
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "show toast(" + rcode + ") failed(NotFoundException)", e);
		}
	}

}

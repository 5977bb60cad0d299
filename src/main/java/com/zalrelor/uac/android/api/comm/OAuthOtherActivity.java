package com.zalrelor.uac.android.api.comm;

import com.zenlalio.android.coolyou.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnAppInfoListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnAuthCodeListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLogoListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnTokenListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnUserInfoListener;

import java.lang.ref.WeakReference;

public class OAuthOtherActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "OAuth2Activity";
	
	/**
	 * Request codes start at 16 so they never collide with the progress codes 0 and 1; for example
	 * MSG_WHAT_START is 17 and MSG_WHAT_USERLOGO is 23.
	 */
	public static final int MSG_WHAT_OFFSET		= 16;
	private static final int MSG_WHAT_PROGRESS_SHOW 		= (0);
    private static final int MSG_WHAT_PROGRESS_HIDE 		= (1);
    private static final int MSG_WHAT_START 				= (0x1 + MSG_WHAT_OFFSET);
    private static final int MSG_WHAT_ERROR 				= (0x2 + MSG_WHAT_OFFSET);
    private static final int MSG_WHAT_APPINFO 				= (0x3 + MSG_WHAT_OFFSET);
    private static final int MSG_WHAT_USERINFO 				= (0x4 + MSG_WHAT_OFFSET);
    private static final int MSG_WHAT_COUNTDOWN 			= (0x5 + MSG_WHAT_OFFSET);
    private static final int MSG_WHAT_APPLOGO 				= (0x6 + MSG_WHAT_OFFSET);
    private static final int MSG_WHAT_USERLOGO 				= (0x7 + MSG_WHAT_OFFSET);   
	
    /**
     * Static, so every instance shares it and each onCreate replaces it; the sendMessage helpers
     * drop messages while it is null.
     */
    private static THandler handler = null;

    private ImageView iv3thLogo = null;
    private byte[] appLogoContent = null;
    private TextView tv3thName = null;

    private ImageView ivUserLogo = null;
    private byte[] userLogoContent = null;	
    private TextView tvUser = null;
    private TextView tvSwitchUser = null;

    private Button btnAuth = null;
    private TextView tvScope = null;	
    private TextView tvPromptAllow = null;
    
    private LoginInfo preferLoginInfo = null;
    private Bundle appInfo = null;
    
    /**
     * Starts true so countdown ticks do nothing until doGetTokenDelayedOrNot clears it; every user
     * action sets it back to true.
     */
    private boolean abortCountdown = true;
    
	private TextView tvTitle = null;
	private ImageView ivBack = null;
	private ImageView ivDivideLine = null;
	private RelativeLayout headerLayout = null;
	private ProgressDialog progressDialog = null;

	private RelativeLayout authLayout = null;
    private ImageView ivZalrelor = null;
    private ImageView ivRelation = null;
    private TextView uacName = null;
	
	RelativeLayout userLayout = null;
	protected  void onClickBack() {
		abortCountdown = true;
	}
	
	/**
	 * For example, "read,write" becomes "1  read\n2  write". A null or empty scope leaves the
	 * current text unchanged.
	 */
	private void setAppScope(String scope) {
		if (!TextUtils.isEmpty(scope)) {
			String[] scopeArray = scope.split(",");
			int flag = 1;
			StringBuffer sbAppScope = new StringBuffer();
			for (String tmp : scopeArray) {
				if (1 == flag) {
					sbAppScope.append(flag).append("  ").append(tmp);
				} else {
					sbAppScope.append("\n").append(flag).append("  ").append(tmp);
				}
				flag++;
			}
			tvScope.setText(sbAppScope.toString());
		}
	}
	
	private void setImage(ImageView iv, byte[] logoContent) {
		// A null content keeps the default drawable set in initView.
		if (null != logoContent) {
			try {
				Bitmap logo = BitmapFactory.decodeByteArray(logoContent, 0, logoContent.length);
				iv.setImageBitmap(logo);
			} catch (Exception e) {
				LOG.e(TAG, "decode and set image bitmap failed(Exception)");					
			}
		}
	}
	/**
	 * setResult must come before finish() so the result reaches the caller. finish() only
	 * schedules the close, so the callback below still runs. Code 0 (back) reports a cancel, 112
	 * (switch user) a result carrying responseCode, and anything else a result with no data.
	 */
	protected void finishView(int responseCode) {
		LOG.i(TAG, "[resultCode:"+responseCode+"] finish view ...");
		setResult(responseCode);		
		finish();
		
		if (responseCode == 0) {
			onResponse(1, null);
		} else if (112 == responseCode) {
			Intent data = new Intent();
			data.putExtra("responseCode", responseCode);
			onResponse(0, data);
		} else {
			onResponse(0, null);
		}
	}
	/**
	 * A null rdata is replaced so "rcode" can always be attached. 113 forwards the caller's rcode
	 * to onResponse, 112 reports success, and other codes pass rcode on as given.
	 */
	protected void finishView(int responseCode, int rcode, Intent rdata) {
		LOG.i(TAG, "[resultCode:"+responseCode+"][rcode:"+rcode+"][rdata:"+rdata+"] finish view ...");
		if (null == rdata) {
			rdata = new Intent();
		}
		rdata.putExtra("rcode", rcode);
		setResult(responseCode, rdata);		
		finish();
		
		if (responseCode == 0) {
			onResponse(1, rdata);
		} else if (113 == responseCode) {
			rdata.putExtra("responseCode", responseCode);
			onResponse(rcode, rdata);
		} else if (112 == responseCode) {
			rdata.putExtra("responseCode", responseCode);
			onResponse(0, rdata);
		} else {
			onResponse(rcode, rdata);
		}
	}
	/**
	 * rdata may be null here; responseCode is attached only when it is not.
	 */
	protected void finishView(int responseCode, Intent rdata) {
		LOG.i(TAG, "[resultCode:"+responseCode+"][rdata:"+rdata+"] finish view ...");		
		setResult(responseCode, rdata);		
		finish();
		
		if (responseCode == 0) {
			onResponse(1, rdata);
		} else if (113 == responseCode) {
			if (null != rdata) {
				rdata.putExtra("responseCode", responseCode);
			}
			onResponse(0, rdata);
		} else if (112 == responseCode) {
			if (null != rdata) {
				rdata.putExtra("responseCode", responseCode);
			}
			onResponse(0, rdata);
		} else {
			onResponse(0, rdata);
		}
	}
	protected void initTitle(String title) {
		CustomResourceMgmt resMgmt = CustomResourceMgmt.getInstance(getApplicationContext());

		headerLayout = (RelativeLayout)findViewById(R.id.title_layout);
		tvTitle = (TextView)findViewById(R.id.title_text);
		ivBack = (ImageView)findViewById(R.id.title_back);
		ivDivideLine = (ImageView)findViewById(R.id.title_divide_line);
		
		headerLayout.setBackground(resMgmt.getDrawable("uac_title_bg_new", true));
		ivBack.setImageDrawable(resMgmt.getDrawable("uac_title_back_new", false));
		ivDivideLine.setBackground(resMgmt.getDrawable("uac_title_divideline_new", false));
		
		ivBack.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				onClickBack();
				finishView(0);
			}
		});
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_agree_auth:
				abortCountdown = true;
				doGetToken();
				break;
				
			case R.id.tv_switchuser:
				abortCountdown = true;
				doSwitchUser();
				break;
				
			case R.id.title_back:
				abortCountdown = true;
				finishView(0, -1, null);
				break;

			default:
				break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		View layout = CustomResourceMgmt.getInstance(getApplicationContext()).getLayout("uac_other_auth_twin");
		LOG.d(TAG, "on create ...");
		setContentView(layout);
		
		initTitle(L10NString.getInstance().getString("umgr_title_auth"));
		
		authLayout = (RelativeLayout)findViewById(R.id.auth_layout);
		ivZalrelor = (ImageView)findViewById(R.id.uac_icon);
		uacName = (TextView)findViewById(R.id.uac_name);
		ivRelation = (ImageView)findViewById(R.id.auth_relation);
		iv3thLogo = (ImageView)findViewById(R.id.uthird_icon);
		tv3thName = (TextView)findViewById(R.id.uthird_name);
		
		userLayout = (RelativeLayout)findViewById(R.id.rl_user);
		ivUserLogo = (ImageView)findViewById(R.id.iv_head);
		tvUser = (TextView)findViewById(R.id.tv_user);
		tvSwitchUser = (TextView)findViewById(R.id.tv_switchuser);
		
		btnAuth = (Button)findViewById(R.id.btn_agree_auth);
		tvScope = (TextView)findViewById(R.id.upermission_content);
		tvPromptAllow = (TextView)findViewById(R.id.tv_prompt_allow);
		tvPromptAllow.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		// Must run after the findViewById lookups above, because it uses every one of those views.
		initView();
		
		btnAuth.setOnClickListener(this);
		tvSwitchUser.setOnClickListener(this);
		
		// Created before MSG_WHAT_START is sent; otherwise the first start message would be
		// dropped by the null check.
		handler = new THandler(this);

		String appId = getIntent().getStringExtra("appId");
		String appKey = getIntent().getStringExtra("appKey");
		String uid = getIntent().getStringExtra("uid");		
		boolean countDown = getIntent().getBooleanExtra("countdown", false);
		
		sendMessage(MSG_WHAT_START);
		LOG.i(TAG, "[appId:"+appId+"][appKey:"+appKey+"][uid:"+uid+"][countDown:"+countDown+"] on create done ...");
	}
	
	@Override
	protected void onDestroy() {
		// Stops any pending countdown tick from re-posting after the activity is gone.
		abortCountdown = true;
		super.onDestroy();
	}

	
	/**
	 * rcode 0 calls onResult with the extras, or with null if there is no data. 1 calls onCancel.
	 * Any other value calls onError with the key mapped from rcode. Nothing happens when the
	 * caller supplied no "activityResponse" extra.
	 */
	private void onResponse(int rcode, Intent rdata) {
		ActivityResponse response = this.getIntent().getParcelableExtra("activityResponse");
		if (null != response) {				
			if (0 == rcode) {
				Bundle result = null;
				if (null != rdata) {
					result = rdata.getExtras();
				}
				response.onResult(result);
			} else if (1 == rcode) {
				response.onCancel();
			} else {
				response.onError(rcode, StringResource.getKeyByRcode(rcode));
			}
		}
	}

	/**
	 * Holds the activity weakly so a delayed message, such as a one-second countdown tick, does
	 * not keep a finished activity alive; messages arriving after it is collected are dropped.
	 */
	public static class THandler extends Handler {
		WeakReference<OAuthOtherActivity> reference = null;
    	
    	public THandler(OAuthOtherActivity activity) {
    		super();
    		reference = new WeakReference<OAuthOtherActivity>(activity);
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		OAuthOtherActivity activity = reference.get();
    		if (null != activity) {
    			activity.onHandleMessage(msg);
    		}
    	}
	}	
	
    public void onHandleMessage(Message msg) {
    	L10NString l10n = L10NString.getInstance();
    	
        switch (msg.what) { 
        	case MSG_WHAT_PROGRESS_SHOW:
				// arg1 must be a string resource id, since Resources.getString throws
				// NotFoundException for an unknown id. The dialog is shown only if it exists and
				// is not already visible.
				if (null != progressDialog && !progressDialog.isShowing()) {
					String text = null;
					int resId = msg.arg1;
					Resources res = getResources();

					text = res.getString(resId);
					progressDialog.setMessage(text);
					progressDialog.show();
				}
        		break;
        		
        	case MSG_WHAT_PROGRESS_HIDE:
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
        		break;
        		
        	case MSG_WHAT_START:
        		doStart();
        		break;
        		
        	case MSG_WHAT_ERROR:
				showToastLonger(msg.arg1);
        		break;
        		
        	case MSG_WHAT_APPINFO:
        		{
					String appName = msg.getData().getString("appName");
					// An empty name keeps the default name and prompt from initView.
					if (!TextUtils.isEmpty(appName)) {
						tv3thName.setText(appName);
						String info = String.format(l10n.getString("umgr_allow_3th_access_format"), appName);
						tvPromptAllow.setText(info);
					}
					setAppScope(msg.getData().getString("appScope"));
        		}
        		break;
        		
	       	case MSG_WHAT_USERINFO:
				{
					String username = null;
					String nickname = null;
					username = msg.getData().getString("username");
					nickname = msg.getData().getString("nickname");
					// Shows the nickname followed by the username in brackets, for example
					// "Tom(tom01)", or only the username when there is no nickname.
					String showName = username;
					if (!TextUtils.isEmpty(nickname)) {
						showName = nickname+"("+username+")";
					}
					tvUser.setText(showName);
		     	}
				break;
				
			// arg1 is the seconds left. Each live tick shows the count and re-posts itself with
			// count-1 one second later, so a start value of 30 reaches 0 after about 31 seconds.
			case MSG_WHAT_COUNTDOWN:
				{
					int count = msg.arg1;
					if (!abortCountdown && count > 0) {
						String formatTip = l10n.getString("umgr_auth_and_login_format"); // 倒计时格式
						String tip = String.format(formatTip, count);
						btnAuth.setText(tip);
						// interval
						sendMessageDelayed(MSG_WHAT_COUNTDOWN, count-1, 1000L);
					} else if (!abortCountdown && count == 0) {
						// 30秒后调用获取code接口
						doGetToken();
					} else {
						// Reached when aborted with count above 0: the text is reset and nothing
						// is re-posted, which ends the chain.
						LOG.i(TAG, "[abortCountdown:"+abortCountdown+"][count:"+count+"] countdown over ...");
						// to reset
						String tip = l10n.getString("umgr_auth_and_login");
						btnAuth.setText(tip);
					}					
				}
				break;
				
			case MSG_WHAT_APPLOGO:
				setImage(iv3thLogo, appLogoContent);
				break;
				
			case MSG_WHAT_USERLOGO:
				setImage(ivUserLogo, userLogoContent);
				break;
				
    		default:
    			break;        			                  
        }
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, so holding the key reports a single cancel. super still
		// handles the key, so the activity closes.
		if(KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			abortCountdown = true;
			onResponse(1, null);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		CustomResourceMgmt resMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
		L10NString l10n = L10NString.getInstance();
		
		authLayout.setBackground(resMgmt.getDrawable("uac_auth_user_bg", true));
		ivZalrelor.setImageDrawable(resMgmt.getDrawable("uac_logo", false));
		ivRelation.setImageDrawable(resMgmt.getDrawable("uac_auth_relation", false));
		iv3thLogo.setImageDrawable(resMgmt.getDrawable("uac_3th_default_logo", false));
		uacName.setText(l10n.getString("umgr_zalrelor_name"));
		tv3thName.setText(l10n.getString("umgr_3th_name"));
		
		userLayout.setBackground(resMgmt.getDrawable("uac_switch_user", true));
		ivUserLogo.setImageDrawable(resMgmt.getDrawable("uac_auth_user_default_logo", false));
		tvSwitchUser.setText(l10n.getString("umgr_switch_user"));
		
		btnAuth.setBackground(resMgmt.getStatusDrawable("uac_btn_green_normal_new", "uac_btn_green_pressed_new", true));
		btnAuth.setTextColor(resMgmt.createSelector("#868b8f","#ffffff"));
		btnAuth.setText(l10n.getString("umgr_auth_and_login"));

		tvPromptAllow.setText(l10n.getString("umgr_allow_3th_access"));
	}
    
    private LoginAgent getLoginAgent() {
    	return LoginAgent.createInstance(getApplicationContext(), null);
    }
    
    private void doStart() {
    	showProgress(true);
    	preferLoginInfo = SettingsPersistence.get(getApplicationContext()).getDefaultLoginInfo();
    	if (null == preferLoginInfo) { // no signed-in account
    		finishView(-1, 5004, null);
    		return;
    	}
    	tvUser.setText(preferLoginInfo.getUser());
    	getLoginAgent().getUserInfo(preferLoginInfo.getUid(), new LoginAgent$OnUserInfoListener() {
    		@Override
    		public void onUserInfo(int rcode, String uid, Bundle userInfo) {
    			if (0 == rcode) {
    				handleUserInfoCallback(rcode, userInfo);
    			}
    		}
    	});
    	getLoginAgent().getAppInfo(getIntent().getStringExtra("appId"), new LoginAgent$OnAppInfoListener() {
    		@Override
    		public void onAppInfo(int rcode, String appId, Bundle info) {
    			showProgress(false);
    			if (0 == rcode) {
    				handleAppInfoCallback(rcode, appId, info);
    				doGetTokenDelayedOrNot();
    			} else {
    				finishView(-1, rcode, null);
    			}
    		}
    	});
	}
    
    private void doSwitchUser() {
    	abortCountdown = true;
    	finishView(112);
    }
	
	private void doGetToken() {
		String appScope = null != appInfo ? appInfo.getString("appScope") : null;
	    
	    final String appId = this.getIntent().getStringExtra("appId");
	    final String appKey = this.getIntent().getStringExtra("appKey");
	    showProgress(true);
	    if (TextUtils.equal(getIntent().getStringExtra("responseType"), "code")) {
	    	getLoginAgent().getAuthCode(preferLoginInfo.getUid(), preferLoginInfo.getRTKT(), appId, "", new LoginAgent$OnAuthCodeListener() {
	    		@Override
	    		public void onAuthCode(int rcode, String authCode) {
	    			showProgress(false);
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
	    	});
	    } else {
	    	getLoginAgent().getToken(preferLoginInfo.getUid(), preferLoginInfo.getRTKT(), appId, appKey, appScope, new LoginAgent$OnTokenListener() {
	    		@Override
	    		public void onToken(int rcode, String appId, String openId, String thirdId, String token, String refreshToken, long expiresin) {
	    			showProgress(false);
	    			if (0 == rcode) {
	    				Intent rdata = new Intent();
	    				if (!TextUtils.isEmpty(thirdId)) {
	    					rdata.putExtra("thirdId", thirdId);
	    				}
	    				rdata.putExtra("appId", appId);
	    				rdata.putExtra("appKey", appKey);
	    				rdata.putExtra("openId", openId);
	    				rdata.putExtra("accessToken", token);
	    				rdata.putExtra("refreshToken", refreshToken);
	    				rdata.putExtra("expireTimeMillis", expiresin);
	    				finishView(-1, 0, rdata);
	    			} else if (2009 == rcode) {
	    				finishView(-1, rcode, null);
	    			} else {
	    				sendMessage(MSG_WHAT_ERROR, rcode);
	    			}
	    		}
	    	});
	    }
	}
    
    private void doGetAppLogo(String logoUrl) {
    	getLoginAgent().getLogo(logoUrl, new LoginAgent$OnLogoListener() {
    		@Override
    		public void onLogo(int rcode, byte[] bytes) {
    			if (0 == rcode) {
    				appLogoContent = bytes;
    				sendMessage(MSG_WHAT_APPLOGO);
    			}
    		}
    	});
    }    
    
    private void doGetUserLogo(String headUrl) {
    	getLoginAgent().getLogo(headUrl, new LoginAgent$OnLogoListener() {
    		@Override
    		public void onLogo(int rcode, byte[] bytes) {
    			if (0 == rcode) {
    				userLogoContent = bytes;
    				sendMessage(MSG_WHAT_USERLOGO);
    			}
    		}
    	});
    }   
    
	private void doGetTokenDelayedOrNot() {
		// The countdown runs only when the caller set "countdown" to true. The first tick carries
		// 30 and arrives one second later.
		if (getIntent().getBooleanExtra("countdown", false)) {
			abortCountdown = false;
			sendMessageDelayed(MSG_WHAT_COUNTDOWN, 30, 1000L);
		}
	}

	/**
	 * info must not be null. Empty fields are left out of the message so the default texts remain.
	 */
	private void handleAppInfoCallback(int rcode, String rdesc, Bundle info) {
		String appName = info.getString("appName");
		String appLogoUrl = info.getString("appLogoUrl");
		String appScope = info.getString("appScope");
		Bundle data = new Bundle();
		if (!TextUtils.isEmpty(appName)) {
			data.putString("appName", appName);
		}
		if (!TextUtils.isEmpty(appLogoUrl)) {
			doGetAppLogo(appLogoUrl);
		}
		if (!TextUtils.isEmpty(appScope)) {
			data.putString("appScope", appScope);
		}
		sendMessage(MSG_WHAT_APPINFO, data);
		// Kept so doGetToken can read appScope later.
		this.appInfo = info;
	}

	private void handleUserInfoCallback(int rcode, Bundle userInfo) {
		String nickname = userInfo.getString("nickname");
		String headUrl = userInfo.getString("headIconUrl");
		Bundle data = new Bundle();
		data.putString("username", preferLoginInfo.getUser());
		if (!TextUtils.isEmpty(nickname)) {
			data.putString("nickname", nickname);
		}
		if (!TextUtils.isEmpty(headUrl)) {
			doGetUserLogo(headUrl);
		}
		sendMessage(MSG_WHAT_USERINFO, data);
	}
	
    public void sendMessage(int what, Bundle data) {
    	if (null != handler) {
    		Message msg = new Message();
    		msg.what = what;
    		msg.setData(data);
        	handler.sendMessage(msg);
    	}
    }
    
    public void sendMessageDelayed(int what, int i32Val, long delayMillis) {
    	if (null != handler) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = i32Val;
			handler.sendMessageDelayed(msg, delayMillis);
       }    	
    }    
    
    public void sendMessage(int what) {
    	if (null != handler) {
			handler.sendEmptyMessage(what);
       }    	
    }  
    
    public void sendMessage(int what, int arg1, Bundle data) {
    	if (null != handler) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.setData(data);
			handler.sendMessage(msg);	        	          
       }    	
    }
	public void sendMessage(int what, int arg1) {
		if (null != handler) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessage(msg);
       }    	
	}
    
    public void showProgress(boolean isShow) {
    	if (isShow) {
			Message msg = new Message();
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			msg.obj = L10NString.getInstance().getString("umgr_please_holdon");
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}  
    }    
    
    public void showProgress(boolean isShow, int msgId) {
    	if (isShow) {
			Message msg = new Message();
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			msg.arg1 = msgId;
			handler.sendMessage(msg);	        	          
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}    	
    }
    
    public void showToastLonger(int rcode) {
    	String key = "";
    	// Zero and negative codes use the generic failure text; a missing string for a positive
    	// code falls back to the same text below.
    	if (0 >= rcode) {
    		key = "umgr_rcode_fail";
    	} else {
    		key = StringResource.getKeyByRcode(rcode);
    	}
		String tip = null;
		try {
			tip = L10NString.getInstance().getString(key);
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "[resId:"+rcode+"] get string failed(NotFoundException)", e);
		}
    	
    	try {
    		if (TextUtils.isEmpty(tip)) {
    			Toast.makeText(OAuthOtherActivity.this, L10NString.getInstance().getString("umgr_rcode_fail"), Toast.LENGTH_LONG).show();
    		} else {
				Toast.makeText(OAuthOtherActivity.this, tip, Toast.LENGTH_LONG).show();
    		}            		
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "show toast("+rcode+") failed(NotFoundException)", e);
		}
		return;
    }    
}

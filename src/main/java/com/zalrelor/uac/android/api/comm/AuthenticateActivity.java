/*
 * Shows a modal password-confirmation dialog for the stored account, then sends a logout or login
 * request through the login agent depending on the launching intent's action. onCreate loads
 * LoginInfo from persistence before calling initialize, which builds the view and dialog from it.
 * The positive button goes through handleClickCallback or handleClickTempCallback to doLogout or
 * doLogin. Their asynchronous listeners hide the progress indicator, then either dismiss the
 * dialog and finish the view or show a toast for the returned code. A static THandler is installed
 * on create and cleared on destroy.
 */
package com.zalrelor.uac.android.api.comm;

import com.zenlalio.android.coolyou.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.util.ValidUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLoginListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLogoutListener;

import java.lang.reflect.Field;

public class AuthenticateActivity extends HandlerActivity<AuthenticateActivity>{

	private static final String TAG = "AuthenticateActivity";
	/**
	 * Static, so it is shared by every instance: each onCreate replaces it and each onDestroy sets
	 * it back to null.
	 */
	private static THandler handler = null;
    CustomResourceMgmt crMgmt;  
	private LoginInfo loginInfo = null;
	private View logoutView = null;
	private TextView tvFindpwd = null;
	private TextView tvUser = null;
	private EditText etPassword = null;
	private RelativeLayout uac_logout_layout;
	Context mContext;
	
	/**
	 * 返回码是否允许关闭对话框
	 */
	final boolean canLogout(int rcode) {
		// Return code 0 and the six listed codes end a logout by closing the dialog; any other
		// code keeps it open and shows the prompt for that code. Login treats only 0 as success.
		return (0 == rcode) || (1107 == rcode) || (1102 == rcode)
				|| (1104 == rcode) || (1147 == rcode) || (1155 == rcode) || (1163 == rcode);
	}
	
	/**
	 * The progress indicator stays up until the listener runs. On rcode 0 the dialog is dismissed
	 * and finishView(-1, 0, null) is called; on any other code only a toast from PromptResource is
	 * shown and this code does not dismiss the dialog, so the user can retry.
	 */
	private void doLogin(final DialogInterface dialog, LoginInfo info, String rpd) {
		String appId = this.getInputString("appId");
		this.showProgress(true);
		// appId comes from getInputString here, while startFindPwdActivity reads the intent extra
		// directly.
		this.getLoginAgent().login(info.getUser(), rpd, appId, new LoginAgent$OnLoginListener() {
			@Override
			public void onLogin(int rcode, String uid, String sid) {
				showProgress(false);
				LOG.i(TAG, "[rcode:" + rcode + "][uid:" + uid + "] login callback");
				if (rcode == 0) {
					dialog.dismiss();
					AuthenticateActivity.this.finishView(-1, 0, null);
				} else {
					ToastHelper.getInstance().shortToast(mContext, PromptResource.getResId(rcode));
				}
			}
		});
	}
	
	private void doLogout(final DialogInterface dialog, LoginInfo info, String rpd) {
		this.showProgress(true);
		// Logout sends the stored uid and RTKT together with the typed password, and the result is
		// judged by canLogout rather than by rcode 0 alone.
		this.getLoginAgent().logout(info.getUid(), info.getRTKT(), rpd, new LoginAgent$OnLogoutListener() {
			@Override
			public void onLogout(int rcode, String message) {
				showProgress(false);
				LOG.i(TAG, "[rcode:" + rcode + "] logout callback");
				if (canLogout(rcode)) {
					dialog.dismiss();
					AuthenticateActivity.this.finishView(-1, 0, null);
				} else {
					ToastHelper.getInstance().shortToast(mContext, PromptResource.getResId(rcode));
				}
			}
		});
	}
	
	/**
	 * 点击对话框的确定按钮之后的消息处理
	 * 
	 * @param dialog
	 * 			对话框对象
	 */
	final void handleClickCallback(final DialogInterface dialog) {
		// An empty password shows the prompt for code 5002 and sends no request.
		String rpd = this.etPassword.getText().toString();
		if (TextUtils.isEmpty(rpd)) {
			ToastHelper.getInstance().shortToast(mContext, PromptResource.getResId(5002));
		} else {
			// The intent action picks the request. An action other than the two handled ones shows
			// the prompt for code -1, and the dialog stays up.
			final String action = this.getIntent().getAction();
			if (TextUtils.equal(action, "com.zalrelor.uac.LOGOUT")) {
				this.doLogout(dialog, this.loginInfo, rpd);
			} else if (TextUtils.equal(action, "com.zalrelor.uac.LOGIN")) {
				this.doLogin(dialog, this.loginInfo, rpd);
			} else {
				ToastHelper.getInstance().shortToast(mContext, PromptResource.getResId(-1));
			}
		}
	}
	
	/**
	 * Used for temporary accounts, whose password field is disabled: the literal "123" is sent as
	 * the password, with the same action routing as handleClickCallback.
	 */
	final void handleClickTempCallback(final DialogInterface dialog) {
		if (!TextUtils.isEmpty("123")) {
			final String action = this.getIntent().getAction();
			if (TextUtils.equal(action, "com.zalrelor.uac.LOGOUT")) {
				this.doLogout(dialog, this.loginInfo, "123");
			} else if (TextUtils.equal(action, "com.zalrelor.uac.LOGIN")) {
				this.doLogin(dialog, this.loginInfo, "123");
			} else {
				ToastHelper.getInstance().shortToast(mContext, PromptResource.getResId(-1));
			}
		}
	}
	
	/**
	 * Uses reflection to reach the dialog's private mAlert object and replace its mHandler field
	 * with a ButtonHandler built around this dialog. If any of the four caught reflection
	 * exceptions occurs, its stack trace is printed and the field is left as it was; the dialog is
	 * shown in either case.
	 */
	private void popUpDialog(AlertDialog alertDialog){
		try {
			Field field = alertDialog.getClass().getDeclaredField("mAlert");
			field.setAccessible(true);
			Object obj = field.get(alertDialog);
			field = obj.getClass().getDeclaredField("mHandler");
			field.setAccessible(true);
			field.set(obj, new ButtonHandler(alertDialog));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		alertDialog.show();
	}
	
	/**
	 * Opens AssistActivity with requestCode 117 and the appId. screenOrientation is copied only
	 * when the intent carries it. Any exception is logged and not rethrown, so this activity keeps
	 * running.
	 */
	final void startFindPwdActivity() {	
		String appId = this.getIntent().getStringExtra("appId");
		try {
			Intent findPwdIntent = new Intent(this, AssistActivity.class);
			if (this.getIntent().hasExtra("screenOrientation")) {
				findPwdIntent.putExtra("screenOrientation", this.getIntent().getIntExtra("screenOrientation"
						, 0));
			}
			findPwdIntent.putExtra("requestCode", 117);
			findPwdIntent.putExtra("appId", appId);
			this.startActivity(findPwdIntent);
		} catch (Exception e) {
			LOG.e(TAG, "[appId:" + appId + "] start findpwd activity failed(Exception)", e);
		}
	}
	public void initialize() {
	    	// The layout variant depends on whether the current orientation is landscape.
	    	// loginInfo must already be set, because it is read a few lines below.
	    	logoutView 
                    = CustomResourceMgmt.getInstance(getApplicationContext()).getLayout("uac_other_logout"
                            , this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		                uac_logout_layout = (RelativeLayout) logoutView.findViewById(R.id.uac_logout_layout);
		                this.tvFindpwd = (TextView) logoutView.findViewById(R.id.uac_logout_tv_findpwd);
		                this.tvUser = (TextView) logoutView.findViewById(R.id.uac_logout_prompty);
		                this.etPassword = (EditText) logoutView.findViewById(R.id.uac_logout_et_password);
		                this.crMgmt = CustomResourceMgmt.getInstance(this.getApplicationContext());
		                   SDKUtils.setBackground(uac_logout_layout,this.crMgmt.getDrawable("uac_input",true));

		                this.tvFindpwd.setText(L10NString.getInstance().getString("umgr_whether_forget_password_ornot"));
		                this.tvUser.setText(L10NString.getInstance().getString("uac_logout_prompty_body", this.loginInfo.getUser()));
		                this.tvFindpwd.setOnClickListener(new View.OnClickListener() {	
		                    @Override
		                    public void onClick(View v) {
		                        startFindPwdActivity();
		                    }
		                });

		                AlertDialog.Builder builder = SDKUtils.buildAlertDialog(this);
		                // For a temporary account, input is disabled and the find-password link is
		                // hidden but still takes space. The positive button then goes through
		                // handleClickTempCallback. Other accounts type a password and use
		                // handleClickCallback.
		                if (ValidUtils.isTemporaryAccount(this.loginInfo.getUser())) {
		                    this.etPassword.setHint(L10NString.getInstance().getString("umgr_please_input_password_temp"));
		                    this.etPassword.setEnabled(false);
		                    this.tvFindpwd.setVisibility(View.INVISIBLE);
		                    builder.setTitle(L10NString.getInstance().getString("uac_logout_title")).setView(logoutView);
		                    builder.setPositiveButton(L10NString.getInstance().getString("uac_yes"), new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            handleClickTempCallback(dialog);
		                        }
		                    });
		                } else {
		                    this.etPassword.setHint(L10NString.getInstance().getString("umgr_please_input_password"));
		                    this.etPassword.setEnabled(true);
		                    this.tvFindpwd.setVisibility(View.VISIBLE);
		                    builder.setTitle(L10NString.getInstance().getString("uac_logout_title")).setView(logoutView);
		                    builder.setPositiveButton(L10NString.getInstance().getString("uac_yes"), new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            handleClickCallback(dialog);
		                        }
		                    });
		                }
		                // Cancel closes the dialog and calls finishView(0), with no request sent.
		                builder.setNegativeButton(L10NString.getInstance().getString("uac_cancal"), new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.dismiss();
		                        AuthenticateActivity.this.finishView(0);
		                    }
		                });
		                // With cancelable set to false, the back key and outside touches do not
		                // close the dialog, so it closes only through its buttons.
		                builder.setCancelable(false);	
		                popUpDialog(builder.create());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is applied before the view is built, so the orientation check in initialize
		// sees the final value.
		this.setScreenOrientation();
		LOG.d(TAG, "on create ...");
		mContext = this;
		AuthenticateActivity.handler = new THandler(this);
		this.setHandler(AuthenticateActivity.handler);
		// Must run before initialize, which dereferences loginInfo.
		this.loginInfo = this.getPersistence().getLoginInfo();
		this.initialize();
		LOG.i(TAG, "[action:" + this.getIntent().getAction() + "][appId:" + this.getInputString("appId") + "] on create done ...");
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the static reference before super.onDestroy stops it from keeping this finished
		// activity reachable.
		AuthenticateActivity.handler = null;
		super.onDestroy();
	}
	
}

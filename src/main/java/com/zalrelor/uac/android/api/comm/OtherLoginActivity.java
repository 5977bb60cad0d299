/*
 * Runs a username-and-password sign-in screen whose layout, strings and drawables come from
 * CustomResourceMgmt and L10NString by name, and whose optional entries depend on a "style" value
 * from the launch intent. Clicks pass a 1000 ms debounce in onClick and then clear a field, start
 * a LoginAgent login or light registration, open register or find-password pages in
 * AssistActivity, or open the agreement or privacy URL with an ACTION_VIEW intent. LoginAgent
 * callbacks, AssistActivity results and validation errors all become messages that onHandleMessage
 * turns into an error text, a fresh login or, for the register styles, a finish with RESULT_OK.
 * Two text watchers keep the clear buttons in step with the fields.
 */
package com.zalrelor.uac.android.api.comm;

import com.zenlalio.android.coolyou.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLoginListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnRegisterListener;

/**
 * initTitle, setHandler, sendMessage, showProgress, finishView, isTemporaryAccount and the
 * username and password checks are inherited, since none is declared here.
 */
public class OtherLoginActivity extends OtherAuthHandlerActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "LoginActivity";

	private static final String PRIVACY_URL = "http://passport.example/help/privacy.html";
	private static final String AGREE_URL = "http://passport.example/help/agreement.html";
	
	/**
	 * These values double as startActivityForResult request codes and as the "style" held in
	 * layoutType, so changing one changes both onActivityResult's matching and the layout choice
	 * in showRegister and handleLoginSuccess.
	 */
	private static final int REQ_CODE_FINDPWD = 100;
	private static final int REQ_CODE_REGISTER = 102;
	private static final int REQ_CODE_REGISTERLIGHT = 103;

	/**
	 * what codes for onHandleMessage: an error message carries its rcode in arg1, and a login
	 * message carries "username" and "password" in its data Bundle.
	 */
	private static final int MSG_WHAT_ERROR = 17;
	private static final int MSG_WHAT_LOGIN = 18;
	private static final int MSG_WHAT_APPINFO = 20;

	private static final int MSG_LOGIN_SUCCESS = 22;

	/* Handler */
	private static THandler handler = null;

	/**
	 * Package-private, like btnClearName and btnClearPwd, because NameTextWatcher and
	 * PwdTextWatcher read them directly.
	 */
	EditText etUsername = null;
	EditText etPassword = null;

	private Button btnLogin = null;
	private Button btnLoginLightly = null;
	private TextView tvErrorPrompt = null;
	private CheckBox cbThirdLogin = null;
	private ImageView ivDivideLine = null;
	private TextView tvThirdLogin = null;
	private TextView tvForgetPwd = null;
	private TextView tvRegisterNewUser = null;
	private TextView tvAgreeTextView1 = null;
	private RelativeLayout rLayout = null;
	private TextView tvAgreement = null;
	private TextView tvPrivacy = null;
	Button btnClearName = null;
	Button btnClearPwd = null;
	/* style */
	private int layoutType = REQ_CODE_REGISTER;

	/* RelativeLayout */
	private RelativeLayout loginLayout = null;

	private RelativeLayout userNameLayout = null;
	private RelativeLayout pwdLayout = null;

	private TextView tvagreeCaluse2 = null;
	private TextView tvCaluseAnd = null;

	/* Bundle */
	private Bundle appInfo = null;

	/* common error click */
	private long clickTime = 0; // record first click time
	private int nCount = 0; // the number of click

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view is built by CustomResourceMgmt from a layout name, so each findViewById
		// below depends on that layout holding these ids; a missing id returns null and fails at
		// its first use in initView.
		CustomResourceMgmt crm = CustomResourceMgmt
				.getInstance(getApplicationContext());
		View view = crm.getLayout("uac_other_login_twin");

		LOG.d(TAG, "on create ...");

		setContentView(view);

		/* set title text */
		L10NString l10n = L10NString.getInstance();
		initTitle(l10n.getString("umgr_title_login"));

		loginLayout = (RelativeLayout) findViewById(R.id.uac_layout);
		userNameLayout = (RelativeLayout) findViewById(R.id.user_layout);
		etUsername = (EditText) findViewById(R.id.tv_username);
		pwdLayout = (RelativeLayout) findViewById(R.id.psw_layout);
		etPassword = (EditText) findViewById(R.id.et_pwd);
		tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tvThirdLogin = (TextView) findViewById(R.id.tv_third_login);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLoginLightly = (Button) findViewById(R.id.btn_login_lightly);
		tvErrorPrompt = (TextView) findViewById(R.id.tv_error_prompt);
		tvRegisterNewUser = (TextView) findViewById(R.id.tv_register_new_user);
		tvAgreeTextView1 = (TextView) findViewById(R.id.tv_agree_clause_1);
		rLayout = (RelativeLayout) findViewById(R.id.last_text);
		tvagreeCaluse2 = (TextView) findViewById(R.id.tv_agree_clause_2_user);
		tvAgreement = (TextView) findViewById(R.id.tv_agree_clause_2_agreement);
		tvCaluseAnd = (TextView) findViewById(R.id.tv_agree_clause_2_and);
		tvPrivacy = (TextView) findViewById(R.id.tv_agree_clause_2_privacy);
		btnClearName = (Button) findViewById(R.id.btn_clearname);
		btnClearPwd = (Button) findViewById(R.id.btn_clearpwd);
		cbThirdLogin = (CheckBox) findViewById(R.id.cb_third_login);
		ivDivideLine = (ImageView) findViewById(R.id.dividing_line);

		// Must run after the lookups above, since it styles the views they return.
		initView();

		// Taps on the text fields also enter onClick, so they count toward the shared debounce
		// even though no case handles their ids.
		etUsername.setOnClickListener(this);
		// The watcher fields are set when the instance is constructed, so they exist here; they
		// are added before setAccountInfo so prefilled text already shows the clear buttons.
		etUsername.addTextChangedListener(mNameTextWatcher);
		etPassword.setOnClickListener(this);
		etPassword.addTextChangedListener(mPwdTextWatcher);

		tvForgetPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnLoginLightly.setOnClickListener(this);
		tvRegisterNewUser.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		tvPrivacy.setOnClickListener(this);
		btnClearName.setOnClickListener(this);
		btnClearPwd.setOnClickListener(this);
		cbThirdLogin.setOnCheckedChangeListener(this);
		/* create handler */
		handler = new THandler(this);
		// handler is static, so each onCreate replaces the one all instances share with a handler
		// bound to this activity.
		setHandler(handler);

		/* parse intent parameters */
		if (null == getIntent()) {
			LOG.i(TAG, "input intent is null, will init");
			initDefaultIntent();
		} else {
			// A missing "style" extra falls back to REQ_CODE_REGISTER, the same value the field
			// starts with.
			layoutType = getIntent().getIntExtra("style",
					REQ_CODE_REGISTER);
		}
		// With no "appId" extra this is null; isGame then returns false and setAppName only logs a
		// warning.
		String appId = getIntent().getStringExtra("appId");

		String username = getIntent().getStringExtra("username");
		String password = getIntent().getStringExtra("password");
		String appName = getIntent().getStringExtra("appName");

		showRegister(layoutType, appId);
		setAppName(appId);
		// Runs after the watchers are attached, so filling the fields here also updates the clear
		// buttons.
		setAccountInfo(username, password);

		// The password never reaches the log; when one is present only six asterisks appear.
		LOG.i(TAG, "[appId:" + appId + "]" + "[username:" + username + ""
				+ "[password:" + (TextUtils.isEmpty(password) ? "" : "******") + "]" + "[appName:" + appName + "]"
				+ " on create done ...");
	}

	/* layout */
	private void initView() {
		// Each text is set by key from L10NString and each background from CustomResourceMgmt,
		// replacing whatever the inflated layout held for these views.
		CustomResourceMgmt crm = CustomResourceMgmt
				.getInstance(getApplicationContext());
		L10NString l10n = L10NString.getInstance();
		userNameLayout.setBackground(crm.getDrawable("uac_input",
				true));
		etUsername.setHint(l10n.getString("umgr_please_input_username"));
		btnClearName.setBackground(crm.getDrawable(
				"uac_delete", false));

		pwdLayout.setBackground(crm.getDrawable("uac_input", true));
		etPassword.setHint(l10n.getString("umgr_please_input_password"));
		btnClearPwd.setBackground(crm.getDrawable(
				"uac_delete", false));
		cbThirdLogin.setBackground(crm
				.getStatusDrawable("uac_checkbg_unchecked",
						"uac_checkbg_checked", false));
		tvRegisterNewUser.setText(l10n
				.getString("umgr_whether_register_ornot"));
		tvForgetPwd.setText(l10n.getString("umgr_whether_forget_password_ornot"));
		btnLogin.setBackground(crm.getStatusDrawable(
				"uac_btn_green_normal_new",
				"uac_btn_green_pressed_new", true));
		btnLogin.setTextColor(crm.createSelector("#868b8f", "#ffffff"));
		btnLogin.setText(l10n.getString("umgr_login"));
		btnLoginLightly.setBackground(crm.getStatusDrawable(
				"uac_btn_gray_normal_new",
				"uac_btn_gray_pressed_new", true));
		btnLoginLightly.setTextColor(crm.createSelector("#868b8f", "#000000"));
		btnLoginLightly.setText(l10n.getString("umgr_login_lightly"));
		tvAgreeTextView1.setText(l10n
				.getString("umgr_login_agree_clause_1"));
		tvagreeCaluse2.setText(l10n.getString("umgr_agree_clause_2_user"));
		tvAgreement.setText(l10n.getString("umgr_agree_clause_2_agreement"));
		tvAgreement.setBackground(crm.getDrawable(
				"uac_underline", true));
		tvCaluseAnd.setText(l10n.getString("umgr_agree_clause_2_and"));
		tvPrivacy.setText(l10n.getString("umgr_agree_clause_2_privacy"));
		tvPrivacy.setBackground(crm.getDrawable(
				"uac_underline", true));
	}

	private void initDefaultIntent() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LOG.i(TAG, "[requestCode:" + requestCode + "]" + "[resultCode:"
				+ resultCode + "" + "[data:" + data + "]"
				+ " on activity result ...");

		// Only the three codes this screen starts activities with are handled; any other code is
		// logged and otherwise ignored here.
		if ((REQ_CODE_FINDPWD == requestCode)
				|| REQ_CODE_REGISTER == requestCode
				|| REQ_CODE_REGISTERLIGHT == requestCode) {
			// Only result code 110 carries credentials back; they are posted as MSG_WHAT_LOGIN so
			// filling the fields and logging in happen in onHandleMessage. Any other result code
			// changes nothing here.
			if (110 == resultCode) {
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");

				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				bundle.putString("password", password);

				sendMessage(MSG_WHAT_LOGIN, bundle);
			}
		} else
			LOG.w(TAG, "[requestCode:" + requestCode
					+ "] request code dismatch(100,102,103)");

		// super is called for every request code, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showRegister(int style, String appId) {

		// Styles 102 and 103 differ only in the third-login checkbox and its label, hidden for 102
		// and shown for 103; styles 100 and 101 hide every optional entry, and any other value
		// leaves the layout as inflated.
		switch (style) {
		case REQ_CODE_REGISTER:
			tvAgreeTextView1.setVisibility(View.VISIBLE);
			rLayout.setVisibility(View.VISIBLE);
			cbThirdLogin.setVisibility(View.INVISIBLE);
			tvThirdLogin.setVisibility(View.INVISIBLE);
			ivDivideLine.setVisibility(View.VISIBLE);
			tvRegisterNewUser.setVisibility(View.VISIBLE);
			// The light-login button is made visible only for a game appId; otherwise its
			// visibility is left as the layout set it. For example "5000001" shows it, while "12"
			// leaves it untouched.
			if (isGame(appId))
				btnLoginLightly.setVisibility(View.VISIBLE);
			break;

		case REQ_CODE_REGISTERLIGHT:
			tvAgreeTextView1.setVisibility(View.VISIBLE);
			rLayout.setVisibility(View.VISIBLE);
			cbThirdLogin.setVisibility(View.VISIBLE);
			tvThirdLogin.setVisibility(View.VISIBLE);
			ivDivideLine.setVisibility(View.VISIBLE);
			tvRegisterNewUser.setVisibility(View.VISIBLE);
			if (isGame(appId))
				btnLoginLightly.setVisibility(View.VISIBLE);
			break;

		case REQ_CODE_FINDPWD:
			tvThirdLogin.setVisibility(View.INVISIBLE);
			ivDivideLine.setVisibility(View.INVISIBLE);
			cbThirdLogin.setVisibility(View.INVISIBLE);
			btnLoginLightly.setVisibility(View.INVISIBLE);
			tvRegisterNewUser.setVisibility(View.INVISIBLE);
			tvAgreeTextView1.setVisibility(View.INVISIBLE);
			rLayout.setVisibility(View.INVISIBLE);
			break;

		case 101:
			tvThirdLogin.setVisibility(View.INVISIBLE);
			ivDivideLine.setVisibility(View.INVISIBLE);
			cbThirdLogin.setVisibility(View.INVISIBLE);
			btnLoginLightly.setVisibility(View.INVISIBLE);
			tvRegisterNewUser.setVisibility(View.INVISIBLE);
			tvAgreeTextView1.setVisibility(View.INVISIBLE);
			rLayout.setVisibility(View.INVISIBLE);
			break;

		default:
			break;

		}
	}


	private void setAccountInfo(String username, String password) {
		
		// Nothing is filled unless the username is non-empty, so a password passed without a
		// username is dropped.
		if (!TextUtils.isEmpty(username)) {
			etUsername.setText(username);

			if (!TextUtils.isEmpty(password)) {
				etPassword.setText(password);

				// For a username that isTemporaryAccount accepts, the password is shown as plain
				// text instead of masked, because HideReturnsTransformationMethod only hides line
				// breaks.
				if (isTemporaryAccount(username)) {
					etPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					etPassword.postInvalidate();
				}
			}
		}
	}

	/**
	 * Takes the appId, not the "appName" extra, and only logs a warning when TextUtils reports it
	 * empty.
	 */
	private void setAppName(String mAppId) {
		if (TextUtils.isEmpty(mAppId))
			LOG.w(TAG, "appId is empty while set app name");
	}

	private boolean isGame(String appId) {
		// Integer.parseInt throws for null or non-numeric text, and the catch turns that into
		// false; for example "5000123" gives true, while "6000000" and "abc" give false.
		try {
			int id = Integer.parseInt(appId);
			// game app ids lie in [5000000, 6000000)
			if (id >= 5000000
					&& id < 6000000)
				return true;
		} catch (Exception e) {

		}
		return false;
	}

	/* event */
	@Override
	public void onClick(View v) {

		// clickTime holds the time of the last accepted tap. A tap more than 1000 ms later resets
		// nCount, counts as 1 and is accepted. A tap within 1000 ms raises nCount to 2, is dropped
		// and resets nCount to 0, so the following tap in that window counts as 1 again. For
		// example, taps at 0, 300 and 600 ms run the first and third.
		if (System.currentTimeMillis() - clickTime > 1000)
			nCount = 0;
		nCount++;
		if (nCount != 1) {
			nCount = 0;
			return;
		}
		// Only accepted taps move clickTime, so dropped taps do not extend the window.
		clickTime = System.currentTimeMillis();

		switch (v.getId()) {
		case R.id.btn_clearname:
			// Setting "" fires the name watcher, which hides this button.
			etUsername.setText("");
			break;
		case R.id.btn_clearpwd:
			etPassword.setText("");
			break;
		case R.id.btn_login:

			doLogin();

			break;

		case R.id.btn_login_lightly:
			startRegisterLightActivity();

			break;

		case R.id.tv_forget_pwd:
			// The page's result returns to onActivityResult under REQ_CODE_FINDPWD.
			startFindPwdActivity();

			break;

		case R.id.tv_register_new_user:
			startRegisterActivity();

			break;

		case R.id.tv_agree_clause_2_agreement:
			getlink(AGREE_URL);
			break;

		case R.id.tv_agree_clause_2_privacy:
			getlink(PRIVACY_URL);
			break;

		default:
			break;
		}
	}

	private void getlink(String url) {

		if (TextUtils.isEmpty(url)) {
			LOG.e(TAG, "The url is url:" + url);
		} else {
			// Any exception, such as ActivityNotFoundException when no app can view the URL, is
			// caught and logged, so the tap then has no visible effect.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);

			} catch (Exception e) {
				LOG.e(TAG, "Get view error! url=" + url
						+ " and error=" + e.getMessage());
			}

		}
	}

	private LoginAgent getLoginAgent() {
		// Called once per login or light registration, and each call asks createInstance with the
		// application context rather than this activity.
		return LoginAgent.createInstance(getApplicationContext(), null);
	}

	private void startRegisterActivity() {
		String appId = getIntent().getStringExtra("appId");
		try {
			Intent intent = new Intent(this, AssistActivity.class);
			intent.putExtra("requestCode", 116);
			// screenOrientation is forwarded only when the caller supplied it, so AssistActivity
			// gets no extra rather than the default 0.
			if (getIntent().hasExtra("screenOrientation")) {
				intent.putExtra("screenOrientation", getIntent().getIntExtra("screenOrientation", 0));
			}
			intent.putExtra("appId", appId);
			// A 110 result from AssistActivity comes back through onActivityResult and starts a
			// login with the returned credentials.
			startActivityForResult(intent, REQ_CODE_REGISTER);
		} catch (Exception e) {
			LOG.e(TAG, "[appId:" + appId + "][reqeustCode:" + REQ_CODE_REGISTER
					+ "] start register activity failed(Exception)", e);
		}
	}

	/**
	 * No activity is started here. The account is registered in place and signed in by
	 * LoginAgent, and a success arrives as MSG_LOGIN_SUCCESS.
	 */
	private void startRegisterLightActivity() {
		String appId = getIntent().getStringExtra("appId");
		try {
			// The progress indicator stays up until onRegister runs.
			showProgress(true);
			getLoginAgent().registerLightly(appId, new LoginAgent$OnRegisterListener() {

				@Override
				public void onRegister(int rcode, String uid, String sessionId) {
					LOG.i(TAG, "[rcode:" + rcode + "][uid:" + uid + "][sessionId:***] register lightly callback");
					showProgress(false);
					// rcode 0 means success; any other rcode is sent on as MSG_WHAT_ERROR so it
					// becomes the error text.
					if (rcode == 0) {
						sendMessage(MSG_LOGIN_SUCCESS);
					} else {
						sendMessage(MSG_WHAT_ERROR, rcode);
					}
				}
			});
		} catch (Exception e) {
			LOG.e(TAG, "[appId:" + appId + "][reqeustCode:" + REQ_CODE_REGISTERLIGHT
					+ "] start register light activity failed(Exception)", e);
		}
	}

	private void startFindPwdActivity() {
		String appId = getIntent().getStringExtra("appId");
		try {
			// The "requestCode" extra (117 here, 116 for register) tells AssistActivity which page
			// to open; the code passed to startActivityForResult is this screen's own.
			Intent intent = new Intent(this, AssistActivity.class);
			// Forwarded only when present, as in startRegisterActivity.
			if (getIntent().hasExtra("screenOrientation")) {
				intent.putExtra("screenOrientation", getIntent().getIntExtra("screenOrientation", 0));
			}
			intent.putExtra("requestCode", 117);
			intent.putExtra("appId", appId);
			startActivityForResult(intent, REQ_CODE_FINDPWD);
		} catch (Exception e) {
			LOG.e(TAG, "[appId:" + appId + "][reqeustCode:" + REQ_CODE_FINDPWD
					+ "] start findpwd activity failed(Exception)", e);
		}
	}

	private void doLogin() {
		// The fields are read at tap time, and the username is checked before the password, so
		// only the first failing check reports.
		String username = new String(etUsername.getText().toString());
		String password = new String(etPassword.getText().toString());

		// 5000 and 5002 go through the same path as LoginAgent rcodes, so onHandleMessage shows
		// whatever text StringResource maps them to.
		if (!isUsernameValid(username))
			sendMessage(MSG_WHAT_ERROR, 5000);
		else if (!isPwdValid(password))
			sendMessage(MSG_WHAT_ERROR, 5002);
		else
			handleLogin(username, password);
	}

	/**
	 * The progress indicator stays up until the callback arrives, which reports only through
	 * messages, so onHandleMessage shows the result.
	 */
	private void handleLogin(String username, String password) {
		// Read again from the launch intent, so a null appId is passed to login as it is.
		String appId = getIntent().getStringExtra("appId");
		showProgress(true);
		getLoginAgent().login(username, password, appId, new LoginAgent$OnLoginListener() {

			@Override
			public void onLogin(int rcode, String uid, String sessionId) {
				LOG.i(TAG, "[rcode:" + rcode + "][uid:" + uid + "][sessionId:***] login callback");
				showProgress(false);
				// Same rcode handling as in startRegisterLightActivity.
				if (rcode == 0) {
					sendMessage(MSG_LOGIN_SUCCESS);
				} else {
					sendMessage(MSG_WHAT_ERROR, rcode);
				}
			}
		});
	}

	/**
	 * Each watcher keeps a reference to this activity and reads its fields and clear buttons on
	 * every change.
	 */
	TextWatcher mNameTextWatcher = new NameTextWatcher(this);
	TextWatcher mPwdTextWatcher = new PwdTextWatcher(this);

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// In the code here, only cbThirdLogin has this activity set as its checked-change
		// listener.
		switch (buttonView.getId()) {
		case R.id.cb_third_login:
			// Choosing third-party login hides the light-login and register entries, and
			// unchecking the box shows them again (light-login only for game appIds).
			if (cbThirdLogin.isChecked()) {
				btnLoginLightly.setVisibility(View.INVISIBLE);
				tvRegisterNewUser.setVisibility(View.INVISIBLE);

			} else {
				// Reads appId from the intent again, so this game check matches the one in
				// showRegister.
				if (isGame(getIntent().getStringExtra("appId")))
					btnLoginLightly.setVisibility(View.VISIBLE);
				tvRegisterNewUser.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/* message */
	@Override
	public void onHandleMessage(Message msg) {
		Bundle data = null;
		String username = null;
		String password = null;
		String appName = null;

		switch (msg.what) {
		case MSG_WHAT_ERROR:
			// arg1 holds the rcode; StringResource turns it into a key, and L10NString turns that
			// key into the shown text, replacing any earlier error.
			tvErrorPrompt.setText(L10NString.getInstance()
					.getString(StringResource.getKeyByRcode(msg.arg1)));
			break;

		case MSG_WHAT_LOGIN:
			// Posted from onActivityResult: the returned credentials are put into the fields
			// first, and the login then runs with the same values.
			data =  msg.getData();
			username = data.getString("username");
			password = data.getString("password");

			setAccountInfo(username, password);
			handleLogin(username, password);
			break;

		case MSG_WHAT_APPINFO:
			data =  msg.getData();
			appName = data.getString("appName");
			if (!TextUtils.isEmpty(appName)) {
			}
			break;

		// Sent by the login and light-registration callbacks when rcode is 0.
		case MSG_LOGIN_SUCCESS:

			handleLoginSuccess();
			break;

		default:
			break;
		}

		// super also receives every message after this class has handled it.
		super.onHandleMessage(msg);
	}

	private void handleLoginSuccess() {
		// Only the register styles close the screen with RESULT_OK; for 100, 101 or any other
		// style this method does nothing.
		switch (layoutType) {
		case REQ_CODE_REGISTER:
		case REQ_CODE_REGISTERLIGHT:
			finishView(Activity.RESULT_OK);
			break;

		default:
			break;
		}
	}
}

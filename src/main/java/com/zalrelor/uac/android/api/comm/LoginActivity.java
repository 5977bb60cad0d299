/*
 * Shows a username-and-password sign-in screen whose layout, images and strings come from
 * CustomResourceMgmt and L10NString, and whose visible controls depend on a "style" extra in the
 * launching intent. Each path ends at LoginAgent: a typed login, a one-tap light registration, or
 * a password recovery or registration that AssistActivity handles. LoginAgent's callbacks do not
 * set the error text themselves; they send what/arg messages that onHandleMessage dispatches. When
 * a recovery or registration returns result code 110, onActivityResult sends it on as
 * MSG_WHAT_LOGIN, which fills both fields and logs in with them. A successful login closes the
 * screen with RESULT_OK only for styles 102 and 103.
 */
package com.zalrelor.uac.android.api.comm;

import com.zenlalio.android.coolyou.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ValidUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnAppInfoListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLoginListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnRegisterListener;

/**
 * Listens to its own clicks and to the third-party checkbox, and onClick passes each click through
 * a one-second gate before acting on it.
 */
public class LoginActivity extends HandlerActivity<LoginActivity> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "LoginActivity";
    
    /**
     * Request codes for startActivityForResult, checked again in onActivityResult; they are
     * separate from the 115 to 117 values put into the "requestCode" extra sent to AssistActivity.
     */
    private static final int REQ_CODE_FINDPWD = 1;
    private static final int REQ_CODE_REGISTER = 2;
    private static final int REQ_CODE_REGISTERLIGHT = 3;
    /**
     * Message what codes handled in onHandleMessage; LoginAgent callbacks and onActivityResult
     * send these instead of updating the views directly.
     */
    private static final int MSG_WHAT_ERROR = 4;
    private static final int MSG_WHAT_LOGIN = 5;
    private static final int MSG_WHAT_APPINFO = 6;
    private static final int MSG_LOGIN_SUCCESS = 7;
    private static final int MSG_WHAT_REGISTERED = 8;

    EditText etUsername;
    EditText etPassword;
    private Button btnLogin;
    private Button btnLoginLightly;
    private TextView tvErrorPrompt;
    private CheckBox cbThirdLogin;
    private ImageView ivDivideLine;
    TextView tvThirdLogin;
    private TextView tvForgetPwd;
    private TextView tvRegisterNewUser;
    private TextView tvAgreeTextView1;
    private RelativeLayout rLayout;
    private TextView tvAgreement;
    private TextView tvPrivacy;

    /**
     * Both pages are opened through getlink when the agreement or privacy text is clicked.
     */
    private static final String AGREE_URL = "http://passport.coolyun.com/help/agreement.html";
    private static final String PRIVACY_URL = "http://passport.coolyun.com/help/privacy.html";
    
    Button btnClearName;
    Button btnClearPwd;
    /**
     * Screen style from the "style" extra. Styles 100 and 101 hide registration and third-party
     * controls, 102 shows registration and the agreement text, and 103 also shows the third-party
     * checkbox. Any other value leaves the inflated layout untouched and never finishes the screen
     * on success.
     */
    private int layoutType = 102;
    private RelativeLayout loginLayout ;
    private RelativeLayout userNameLayout;
    private RelativeLayout pwdLayout ;
    private TextView tvagreeCaluse2;
    private TextView tvCaluseAnd; 
    /**
     * Time of the last click onClick acted on, and the clicks counted since then; together they
     * form the gate in onClick.
     */
    private long clickTime = 0;
    private int nCount = 0;

    /**
     * Application details from LoginAgent.getAppInfo; null until that callback succeeds, and read
     * only by the Runnable it posts.
     */
    Bundle appInfo = null;

    /**
     * Shows the username clear button only while the field has text; INVISIBLE keeps the button's
     * space reserved when it is hidden.
     */
    TextWatcher mNameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (android.text.TextUtils.isEmpty(etUsername.getText().toString())) {
                btnClearName.setVisibility(View.INVISIBLE);
            } else {
                btnClearName.setVisibility(View.VISIBLE);
            }
        }

    };
    /**
     * Same rule for the password field and its clear button.
     */
    TextWatcher mPwdTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (android.text.TextUtils.isEmpty(etPassword.getText().toString())) {
                btnClearPwd.setVisibility(View.INVISIBLE);
            } else {
                btnClearPwd.setVisibility(View.VISIBLE);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenOrientation();
        // Orientation 0 picks the portrait variant of the "uac_other_login" layout; any other
        // value picks the other variant.
        int orientation = getIntent().getIntExtra("screenOrientation", 0);
        CustomResourceMgmt rMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
        boolean isPortrait = (orientation == 0 ? true : false);
        View contentView = rMgmt.getLayout("uac_other_login", isPortrait);

        LOG.d(TAG, "on create ...");
        // The layout comes from CustomResourceMgmt, not an R.layout id, but the views are still
        // found by R.id, so every findViewById below needs this call to run first.
        setContentView(contentView);

        initTitle(L10NString.getInstance().getString("umgr_title_login"), R.id.title);
        loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        userNameLayout = (RelativeLayout) findViewById(R.id.rl_username);
        etUsername = (EditText) findViewById(R.id.tv_username);
        pwdLayout = (RelativeLayout) findViewById(R.id.rl_pwd);
        etPassword = (EditText) findViewById(R.id.tv_password);
        LOG.d(TAG, "etPassword class :" + etPassword.getClass());
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_password);
        tvThirdLogin = (TextView) findViewById(R.id.tv_use_third_login);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLoginLightly = (Button) findViewById(R.id.btn_login_lightly);
        tvErrorPrompt = (TextView) findViewById(R.id.tv_errorCode_prompt);
        tvRegisterNewUser = (TextView) findViewById(R.id.tv_register_new_user);
        tvAgreeTextView1 = (TextView) findViewById(R.id.tv_agree_caluse_1);
        rLayout = (RelativeLayout) findViewById(R.id.rl_agree_caluse_2);
        tvagreeCaluse2 = (TextView) findViewById(R.id.tv_agree_caluse_2_user);
        tvAgreement = (TextView) findViewById(R.id.tv_agree_caluse_2_agreement);
        tvCaluseAnd = (TextView) findViewById(R.id.tv_agree_caluse_2_and);
        tvPrivacy = (TextView) findViewById(R.id.tv_agree_caluse_2_privacy);
        btnClearName = (Button) findViewById(R.id.btn_clear_username);
        btnClearPwd = (Button) findViewById(R.id.btn_clear_pwd);
        cbThirdLogin = (CheckBox) findViewById(R.id.cb_third_login);
        ivDivideLine = (ImageView) findViewById(R.id.iv_divide_line);
        // initView styles the views found above, so it must come after every lookup.
        initView();

        etUsername.setOnClickListener(this);
        // The watchers are attached before setAccountInfo fills the fields, so prefilled text also
        // shows the clear buttons.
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
        

        // The handler is static, so each new instance replaces it; setAppName's callback posts to
        // whichever handler is stored when the reply arrives.
        handler = new HandlerActivity.THandler(this);
        setHandler(handler);

        if (getIntent() == null) {
            LOG.i(TAG, "input intent is null, will init");
            initDefaultIntent();
        } else {
            // Without a "style" extra the screen uses style 102.
            layoutType = getIntent().getIntExtra("style", 102);
        }
        
       
        // 获取输入参数
        String appId = getIntent().getStringExtra("appId");
        String username = getIntent().getStringExtra("username");
        String password = getIntent().getStringExtra("password");
        String appName = getIntent().getStringExtra("appName");
        
        // showRegister sets the third-party label's visibility now; the app-info reply comes later
        // and may change the label's text.
        showRegister(layoutType, appId);
        setAppName(appId);

        setAccountInfo(username, password);

        LOG.i(TAG, "[appId:" + appId + "][username:" + username + "[password:***][appName:" + appName
                + "] on create done ...");
    }
    static HandlerActivity.THandler handler = null;

    private void initDefaultIntent() {
    }

    /**
     * Styles the views found in onCreate with drawables and localized strings; getStatusDrawable
     * pairs a normal and a pressed image by name for the checkbox and both buttons.
     */
    private void initView() {
        CustomResourceMgmt rMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
        L10NString l10nString = L10NString.getInstance();

        SDKUtils.setBackground(userNameLayout , rMgmt.getDrawable("uac_input", true));
        etUsername.setHint(l10nString.getString("umgr_please_input_username"));
        etUsername.requestFocus();
        SDKUtils.setBackground(btnClearName , rMgmt.getDrawable("uac_delete", false));
        SDKUtils.setBackground(pwdLayout , rMgmt.getDrawable("uac_input", true));
        etPassword.setHint(l10nString.getString("umgr_please_input_password"));
        SDKUtils.setBackground(btnClearPwd , rMgmt.getDrawable("uac_delete", false));
        SDKUtils.setBackground(cbThirdLogin , rMgmt.getStatusDrawable("uac_checkbg_unchecked", "uac_checkbg_checked",
                false));
        tvRegisterNewUser.setText(l10nString.getString("umgr_whether_register_ornot"));
        tvForgetPwd.setText(l10nString.getString("umgr_whether_forget_password_ornot"));
        tvForgetPwd.requestFocus();
        SDKUtils.setBackground(btnLogin , rMgmt.getStatusDrawable("uac_btn_green_normal_new",
                "uac_btn_green_pressed_new", true));
        btnLogin.setTextColor(rMgmt.createSelector("#868b8f", "#ffffff"));
        btnLogin.setText(l10nString.getString("umgr_login"));
        SDKUtils.setBackground(btnLoginLightly , rMgmt.getStatusDrawable("uac_btn_gray_normal_new",
                "uac_btn_gray_pressed_new", true));
        btnLoginLightly.setTextColor(rMgmt.createSelector("#868b8f",  "#000000"));
        btnLoginLightly.setText(l10nString.getString("umgr_login_lightly"));
        tvAgreeTextView1.setText(l10nString.getString("umgr_login_agree_clause_1"));
        tvagreeCaluse2.setText(l10nString.getString("umgr_agree_clause_2_user"));
        tvAgreement.setText(l10nString.getString("umgr_agree_clause_2_agreement"));
        SDKUtils.setBackground(tvAgreement , rMgmt.getDrawable("uac_underline", true));
        tvCaluseAnd.setText(l10nString.getString("umgr_agree_clause_2_and"));
        tvPrivacy.setText(l10nString.getString("umgr_agree_clause_2_privacy"));
        SDKUtils.setBackground(tvPrivacy , rMgmt.getDrawable("uac_underline", true));

    }

    /**
     * Asks LoginAgent for the app's details. On rcode 0 with a non-null bundle, it stores them in
     * appInfo and posts a Runnable through the handler that rewrites the third-party label with
     * the app name. A non-zero rcode, a null bundle or an empty appName leaves the label as it
     * was.
     */
    private void setAppName(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            getLoginAgent().getAppInfo(appId, new LoginAgent$OnAppInfoListener() {

                @Override
                public void onAppInfo(int rcode, String appId, Bundle appInfo) {
                    LOG.i(TAG, "[rcode:" + rcode + "][appId:" + appId + "] get app info callback");
                    if (rcode == 0 && appInfo != null) {
                        LoginActivity.this.appInfo = appInfo;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    String appName = LoginActivity.this.appInfo.getString("appName");
                                    if (!TextUtils.isEmpty(appName)) {
                                        String str = L10NString.getInstance().getString(
                                                "umgr_login_use_third_format", appName);
                                        tvThirdLogin.setText(str);
                                    }
                                } catch (Throwable e) {
                                    // Any Throwable while formatting falls back to the default
                                    // label text; if the fallback also fails, that is ignored and
                                    // the label keeps its earlier text.
                                    try {
                                        String str = L10NString.getInstance().getString(
                                                "umgr_login_use_third_format_default");
                                        tvThirdLogin.setText(str);
                                    } catch (Throwable th) {

                                    }
                                    LOG.e(TAG, "[appInfo:" + LoginActivity.this.appInfo
                                            + "] set app name failed(Throwable)");
                                }
                            }
                        });
                    }
                }

            });
        } else {
            LOG.w(TAG, "appId is empty while set app name");
        }
    }

    /**
     * Fills the fields only when a username is given: a password without a username is dropped,
     * and an empty password leaves the password field unchanged.
     */
    private void setAccountInfo(String username, String pwd) {
        if (!TextUtils.isEmpty(username)) {
            etUsername.setText(username);
            if (!TextUtils.isEmpty(pwd)) {
                etPassword.setText(pwd);
                /* 当读取的为临时账号时，设置为明文 */
                if (ValidUtils.isTemporaryAccount(username)) {
                    // HideReturnsTransformationMethod replaces the password mask so the characters
                    // show as typed; postInvalidate asks for a redraw with the new method.
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    etPassword.postInvalidate();
                }
            }
        }
    }
    
    /**
     * Treats an app id as a game when it parses as an int from 5000000 to 5999999. For example
     * "5000123" gives true and "6000000" gives false; a null, empty or non-numeric id makes
     * parseInt throw, and the result is false.
     */
    private boolean isGame(String strAppId) {
        boolean isGame = false;
        try {
            int nAppId = Integer.parseInt(strAppId);
            if(nAppId >= 5000000 && nAppId < 6000000) {
                isGame = true;
            }
        } catch (Exception e) { }
        return isGame;
    }
    
    /**
     * Sets control visibility for one style. Styles 100 and 101 hide the same seven controls with
     * INVISIBLE, so the layout keeps their space. Styles 102 and 103 differ only in the
     * third-party checkbox and label, which only 103 shows. In both, the lightly-login button is
     * VISIBLE for a game id and GONE otherwise: appId "5000001" shows it, "1000" removes it.
     */
    private void showRegister(int layoutType, String strAppId) {
        switch (layoutType) {
            case 100:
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
            case 102:
                tvAgreeTextView1.setVisibility(View.VISIBLE);
                rLayout.setVisibility(View.VISIBLE);
                cbThirdLogin.setVisibility(View.INVISIBLE);
                tvThirdLogin.setVisibility(View.INVISIBLE);
                ivDivideLine.setVisibility(View.VISIBLE);
                tvRegisterNewUser.setVisibility(View.VISIBLE);
                if(isGame(strAppId)) {
                    btnLoginLightly.setVisibility(View.VISIBLE);
                } else {
                    btnLoginLightly.setVisibility(View.GONE);
                }
                break;
            case 103:
                tvAgreeTextView1.setVisibility(View.VISIBLE);
                rLayout.setVisibility(View.VISIBLE);
                cbThirdLogin.setVisibility(View.VISIBLE);
                tvThirdLogin.setVisibility(View.VISIBLE);
                ivDivideLine.setVisibility(View.VISIBLE);
                tvRegisterNewUser.setVisibility(View.VISIBLE);
                if(isGame(strAppId)) {
                    btnLoginLightly.setVisibility(View.VISIBLE);
                } else {
                    btnLoginLightly.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does the UI work for messages sent by LoginAgent callbacks, doLogin and onActivityResult,
     * then passes every message on to HandlerActivity.
     */
    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_ERROR:
                // arg1 holds the result code, and StringResource maps it to a string key, so a
                // local code such as 5000 from doLogin and an rcode from LoginAgent both become
                // localized text.
                String str = L10NString.getInstance().getString(StringResource.getKeyByRcode(msg.arg1));
                tvErrorPrompt.setText(str);
                break;
            case MSG_WHAT_LOGIN:
                // This bundle is built in onActivityResult; both fields are filled before the
                // login starts, so the screen shows the account being used.
                Bundle returnUserInfo = msg.getData();
                String username = returnUserInfo.getString("username");
                String password = returnUserInfo.getString("password");
                setAccountInfo(username, password);
                handleLogin(username, password);
                break;
            case MSG_WHAT_APPINFO:
                String appName = msg.getData().getString("appName");
                if (!TextUtils.isEmpty(appName)) {
                }
                break;
            case MSG_LOGIN_SUCCESS:
                handleLoginSuccess();
                break;
            case MSG_WHAT_REGISTERED:
            	handleRegistSuccess(msg.getData());
                break;
            default:
                break;
        }
        super.onHandleMessage(msg);
    }

    
    /**
     * Puts the registered account into both fields and logs in at once; unlike doLogin, it runs no
     * ValidUtils checks first.
     */
    private void handleRegistSuccess(Bundle userInfo) {
        String username = userInfo.getString("username");
        String password = userInfo.getString("password");
        etUsername.setText(username);
        etPassword.setText(password);
        handleLogin(username, password);
    }
    
    /**
     * Checks the username before the password, so when both are invalid only 5000 is reported;
     * 5002 appears only for a valid username with an invalid password.
     */
    private void doLogin() {
        String username = new String(etUsername.getText().toString());
        String pwd = new String(etPassword.getText().toString());
        if (!ValidUtils.isUsernameValid(username)) {
            sendMessage(MSG_WHAT_ERROR, 5000);
        } else if (!ValidUtils.isPwdValid(pwd)) {
            sendMessage(MSG_WHAT_ERROR, 5002);
        } else {
            try {
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; any exception while hiding the
                // keyboard is swallowed so it cannot block the login.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 默认隐藏键盘
                imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 2);
            } catch (Exception e) {
            }
            handleLogin(username, pwd);
        }

    }

    /**
     * Starts an asynchronous LoginAgent login with the appId from the launching intent and shows
     * progress until the callback runs. rcode 0 becomes MSG_LOGIN_SUCCESS; any other rcode is sent
     * with MSG_WHAT_ERROR, and onHandleMessage turns it into the error text.
     */
    private void handleLogin(final String username, final String pwd) {
        String appId = getIntent().getStringExtra("appId");
        showProgress(true);
        getLoginAgent().login(username, pwd, appId, new LoginAgent$OnLoginListener() {

            @Override
            public void onLogin(int rcode, String uid, String sessionId) {
                LOG.i(TAG, "[rcode:" + rcode + "][uid:" + uid + "][sessionId:***] login callback");
                showProgress(false);
                if (rcode == 0) {
                    sendMessage(MSG_LOGIN_SUCCESS);
                } else {
                    sendMessage(MSG_WHAT_ERROR, rcode);
                }
            }

        });
    }

    /**
     * Only styles 102 and 103 close the screen with RESULT_OK; for 100, 101 or any other style, a
     * successful login leaves the screen open with no change shown.
     */
    private void handleLoginSuccess() {
        switch (layoutType) {
            case 102:
            case 103:
                finishView(Activity.RESULT_OK);
                break;
            default:
                break;
        }
    }

    /**
     * Opens AssistActivity with "requestCode" 117 and the appId, with the result returned under
     * REQ_CODE_FINDPWD. The orientation extra is copied only when the caller set it, so otherwise
     * AssistActivity gets no value rather than an explicit 0. A failed start is only logged.
     */
    private void startFindPwdActivity() {
        String appId = getIntent().getStringExtra("appId");
        try {
            Intent intent = new Intent(this, AssistActivity.class);
            if(getIntent().hasExtra("screenOrientation")) {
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

    /**
     * Same launch as startFindPwdActivity, with "requestCode" 116 and the result returned under
     * REQ_CODE_REGISTER.
     */
    private void startRegisterActivity() {
        String appId = getIntent().getStringExtra("appId");
        try {
            Intent intent = new Intent(this, AssistActivity.class);
            intent.putExtra("requestCode", 116);
            if(getIntent().hasExtra("screenOrientation")) {
                intent.putExtra("screenOrientation", getIntent().getIntExtra("screenOrientation", 0));
            }
            intent.putExtra("appId", appId);
            startActivityForResult(intent, REQ_CODE_REGISTER);
        } catch (Exception e) {
            LOG.e(TAG, "[appId:" + appId + "][reqeustCode:" + REQ_CODE_REGISTER
                    + "] start register activity failed(Exception)", e);
        }

    }

    /**
     * No activity is started here. The account is registered in place, and a success arrives as
     * MSG_LOGIN_SUCCESS, the new temporary account already signed in.
     */
    private void startRegisterLightActivity() {
        String appId = getIntent().getStringExtra("appId");
        try {
        	// Progress is turned off inside the callback, whichever rcode it brings.
        	showProgress(true);
        	
        	getLoginAgent().registerLightly(appId, new LoginAgent$OnRegisterListener() {
				
				@Override
				public void onRegister(int rcode, String uid, String sessionId) {
					LOG.i(TAG, "[rcode:"+rcode+"][uid:"+uid+"][sessionId:***] register lightly callback");
					showProgress(false);
					// LoginAgent has already stored the new temporary account as the signed-in one.
					if(rcode==0) {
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

    /**
     * For any of the three request codes, result code 110 means the child screen returned an
     * account. Its username and password are repacked and sent as MSG_WHAT_LOGIN, which fills the
     * fields and logs in. Other result codes are ignored, and unknown request codes are only
     * logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "[requestCode:" + requestCode + "][resultCode:" + resultCode + "[data:" + data
                + "] on activity result ...");
        if (REQ_CODE_FINDPWD == requestCode || REQ_CODE_REGISTER == requestCode
                || REQ_CODE_REGISTERLIGHT == requestCode) {
            if (110 == resultCode) {
                String username = data.getStringExtra("username");
                String pwd = data.getStringExtra("password");
                Bundle result = new Bundle();
                result.putString("username", username);
                result.putString("password", pwd);
                sendMessage(MSG_WHAT_LOGIN, result);
            }
        } else {
            LOG.w(TAG, "[requestCode:" + requestCode + "] request code dismatch(" + REQ_CODE_FINDPWD + ","
                    + REQ_CODE_REGISTER + "," + REQ_CODE_REGISTERLIGHT + ")");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the third-party box hides the lightly-login and register entries. Unchecking it
        // makes the register entry visible again, and the lightly-login button too for game apps.
        switch (buttonView.getId()) {
            case R.id.cb_third_login:
                // Unchecking restores the register entry; for a non-game id, the lightly-login
                // button's visibility is left untouched.
                if(cbThirdLogin.isChecked()) {
                    btnLoginLightly.setVisibility(View.INVISIBLE);
                    tvRegisterNewUser.setVisibility(View.INVISIBLE);
                } else {
                    if(isGame(getIntent().getStringExtra("appId"))) {
                        btnLoginLightly.setVisibility(View.VISIBLE);
                    }
                    tvRegisterNewUser.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when nCount reaches 1. A click more than 1000 ms after the last acted-on click
     * resets the count and is acted on. A quicker second click raises the count to 2, is dropped
     * and resets it to 0, so a third quick click acts again: clicks at 0, 400 and 700 ms act,
     * drop, act. clickTime moves only on acted-on clicks.
     */
    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if(curClickTime - clickTime > 1000)
        	nCount = 0;
        
        nCount++;
        if(nCount == 1)
        {
        	clickTime = curClickTime;      
            // Taps on the two text fields also arrive here and match no case, but they still
            // count, so tapping a field and then Login within a second drops the Login click.
            switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_login_lightly:
                startRegisterLightActivity();
                break;
            case R.id.tv_agree_caluse_2_agreement:
                getlink(AGREE_URL);
                break;
            case R.id.tv_agree_caluse_2_privacy:
                getlink(PRIVACY_URL);
                break;
            case R.id.tv_forget_password:
                startFindPwdActivity();
                break;
            case R.id.tv_register_new_user:
                startRegisterActivity();
                break;
            case R.id.btn_clear_username:
                // Clearing the text fires the watcher, which hides the clear button again.
                etUsername.setText("");
                break;
            case R.id.btn_clear_pwd:
                etPassword.setText("");
                break;
            }
        }
        else
        	nCount = 0;
    }
    
    /**
     * Opens AssistActivity with "requestCode" 115 and the url without waiting for a result; an
     * empty url is only logged. The orientation extra is forwarded by the same rule as the other
     * AssistActivity launches.
     */
    private void getlink(String url) {
    	if (TextUtils.isEmpty(url)) {
            LOG.e(TAG, "The url is url:" + url);
        } else {
            Intent intent = null;
            try {
                intent = new Intent(LoginActivity.this, AssistActivity.class);
                if(this.getIntent().hasExtra("screenOrientation")) {
                    intent.putExtra("screenOrientation", this.getIntent().getIntExtra("screenOrientation", 0));
                }
                intent.putExtra("requestCode", 115);
                intent.putExtra("url", url);
                this.startActivity(intent);
            } catch (Exception e) {
                LOG.e(TAG, "Get view error! url=" + url + " and error=" + e.getMessage());
            }
        }
    } 
}

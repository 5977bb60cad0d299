/*
 * Runs an account panel that switches among seven screens inside one layout, chosen by the int
 * field type: user info, password change, phone binding, phone verification, new password for
 * binding, new password for reset, and switching user. Every screen change goes through refresh,
 * which hides all widgets and then shows only those of the current type. Each forward step pushes
 * a Bundle with the type being left, and sometimes typed values, onto mStack; back pops it, or
 * finishes the activity when the stack is empty. LoginAgent and SMSAgent callbacks post messages,
 * and onHandleMessage then redraws, shows errors, fills received codes, shows the logo and ticks
 * the get-code countdown. onCreate must run first: it reads uid, sid, app id and the starting
 * type, installs the handler, binds the views and then loads the user's data before the first
 * refresh.
 */
package com.zalrelor.uac.android.api.gameassist;

import com.zenlalio.android.coolyou.R;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.comm.CustomResourceMgmt;
import com.zalrelor.uac.android.api.comm.HandlerActivity;
import com.zalrelor.uac.android.api.comm.L10NString;
import com.zalrelor.uac.android.api.comm.PromptResource;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.util.DataEyeUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.util.ValidUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnBindListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnChangeListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLoginListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLogoListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnLogoutListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnRequestAuthCodeListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnResetPwdListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnUserInfoListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnValidateAuthCodeListener;
import com.zalrelor.uac.android.common.ws2.SMSAgent;

import java.util.Stack;

public class GameAssistContentActivity extends HandlerActivity<GameAssistContentActivity> {
    public static String   TAG              = GameAssistContentActivity.class.getSimpleName();

    // msg.what
    private static final int MSG_WHAT_AUTHCODE_RECEIVED = 19;
    private static final int MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED = 21;
    private static final int MSG_WHAT_COUNTDOWN = 22;
    private static final int MSG_WHAT_USERLOGO = 23;

    /**
     * The error message carries either a server rcode or a local code (5000, 5001 or 5002) in
     * arg1, and onHandleMessage turns it into a long toast through PromptResource, so both kinds
     * of failure are shown the same way.
     */
    private static final int MSG_WHAT_ERROR = 17;
    /**
     * Asks onHandleMessage to redraw the panel for the current type, with the message's data
     * Bundle as refresh's argument; Message.getData returns an empty Bundle when none was
     * attached, so the screens reached this way always get a non-null bundle.
     */
    private final int GAMEASSIST_REFFESH = 18;

    /**
     * Set to this in onCreate and used for toasts and the switch-account notice.
     */
    Context mContext;

    /**
     * Root of the inflated dialog layout; onTouchEvent uses its on-screen rectangle to tell
     * touches outside the panel from touches inside it.
     */
    private View rootView;
    private RelativeLayout uac_gameassist_content_head;
    private TextView uac_gameassist_head_right_tv;
    private TextView uac_gameassist_head_left_tv;
    private RelativeLayout uac_gameassist_auth_body;//上中下
    private ImageView uac_gameassist_auth_iv1;
    private ImageView uac_gameassist_auth_iv2;
    private ImageView uac_gameassist_auth_iv3;

    private LinearLayout uac_gameassist_content_body;
    private RelativeLayout uac_gameassist_info_body;//信息面板布局
    private ImageView uac_gameassist_info_iv;
    private TextView uac_gameassist_info_tv1;
    private TextView uac_gameassist_info_tv2;
    private LinearLayout uac_gameassist_content_ly1;//第一行输入
    private TextView uac_gameassist_content_ly1_tv_left;
    /**
     * Shared first input row: depending on type it holds the old password, a phone number, a new
     * password or the logout password, and hideAllView clears it on every refresh.
     */
    EditText uac_gameassist_content_ly1_et;
    private TextView uac_gameassist_content_ly1_tv_right;
    private LinearLayout uac_gameassist_content_ly2;//第二行输入
    private TextView uac_gameassist_content_ly2_tv_left;
    EditText uac_gameassist_content_ly2_et;
    private TextView uac_gameassist_content_ly2_tv_right;
    private LinearLayout uac_gameassist_content_ly3;//第三行输入
    EditText uac_gameassist_content_ly3_et;
    /**
     * Get-code button, which also shows the countdown: while a countdown runs, its text is the
     * remaining seconds and it is not clickable.
     */
    Button uac_gameassist_content_ly3_bn;
    private TextView uac_gameassist_content_tv;//信息获取提示文本
    private LinearLayout uac_gameassist_content_ly4;//绑定手机的“【NO】【YES】”和绑定手机实名登录“【返回】【确定】”
    private Button uac_gameassist_content_ly4_yes_bn;
    private Button uac_gameassist_content_ly4_no_bn;
    private Button uac_gameassist_content_ly4_only_bn;
    private Button uac_gameassist_content_ly4_backtogame_bn;

    /**
     * Application-wide instance from onCreate; supplies the layout, drawables and pressed/normal
     * backgrounds by resource name.
     */
    private CustomResourceMgmt mCustomResourceMgmt;
    
    /**
     * Read from intent extras in onCreate; uid and sid must both be non-null before user info,
     * password change, binding or logout can be requested, and appId goes into the auth code,
     * binding and login requests.
     */
    private String appId,appKey,uid;
    /**
     * username starts as the persisted login user and is replaced by the server nickname in
     * getUserdate; sid is replaced after a successful login in doLogin; at most one of mPhoneNum
     * and mMail is filled per user info load.
     */
    String sid,username,mPhoneNum,mMail;
    /**
     * Hand-off buffer between the getLogo callback and the handler: the callback stores the bytes,
     * then posts MSG_WHAT_USERLOGO, and the handler decodes them into the info image.
     */
    byte[] userLogoContent = null;
    int type = 0;  //0表示详情，1表示change password，2表示bind phone，3表示phone verification，4表示set new pwd，5表示reset password，6表示log out
    /**
     * History of earlier screens, one Bundle per forward step, each with key "type" and, for some
     * steps, values to refill such as phone, oldpwd and newpwd. Created in onCreate before any
     * screen can push.
     */
    Stack<Bundle> mStack;
    /**
     * True whenever no countdown should run. Cleared when an auth code request succeeds; set again
     * when an SMS code arrives or the phone field changes, and the next countdown tick then stops
     * and re-enables the button.
     */
    boolean abortCountdown = true;
    private THandler handler = null;

    /**
     * Returns to the previous screen: pops the last pushed Bundle, restores its type and redraws
     * directly with that Bundle so saved input refills the fields. With an empty stack, as on the
     * first screen shown, the activity finishes. Every screen's back button and the hardware back
     * key come here.
     */
    final void back() {
        if (mStack!=null&&!mStack.isEmpty()) {
            Bundle bundle = mStack.pop();
            type = bundle.getInt("type");
            refresh(bundle);
        }else {
            finish();
        }
    }

    /**
     * Logs out uid and sid with the given password token; the logout screen passes an empty token
     * for temporary accounts and the typed password otherwise. On rcode 0 it toasts, notifies the
     * switch-account listener and closes; any other rcode becomes an error toast and the screen
     * stays open for another try.
     */
    final void changeUser(final String ptoken) {
        getLoginAgent().logout(uid, sid, ptoken, new LoginAgent$OnLogoutListener() {

            @Override
            public void onLogout(int rcode, String message) {
                if(rcode == 0){
                    ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("uac_logout_succeed")); //切换用户成功
                    GameAssistApi.noticeSwitchAccountListen(mContext);
                    finish();
                }else{
                    sendMessage(MSG_WHAT_ERROR, rcode);
                    return;
                }
            }
        });
    }
    
    /**
     * Downloads the head icon at url with progress shown. On success the bytes go through
     * userLogoContent and MSG_WHAT_USERLOGO to the info image view; otherwise the rcode is shown
     * as an error. Called only from handleUserInfoCallback.
     */
    private void doGetUserLogo(String url) {
        showProgress(true);
        getLoginAgent().getLogo(url, new LoginAgent$OnLogoListener() {

            @Override
            public void onLogo(int rcode, byte[] content) {
                showProgress(false);

                if (rcode == 0) {
                    userLogoContent = content;
                    sendMessage(MSG_WHAT_USERLOGO);
                }else{
                    sendMessage(MSG_WHAT_ERROR,rcode);
                }
            }

        });
    }

    /**
     * Changes the password of a logged-in user from the type 1 screen. It checks the old password
     * format first and then that uid and sid exist, and each failure ends in a toast without a
     * network call; the new password goes to changePassword as typed. Success toasts and closes
     * the activity; a non-zero rcode shows the error and leaves both fields filled.
     */
    final void doModifyPwd(String oldPwd, String newPwd) {
        if (!ValidUtils.isPwdValid(oldPwd)) {
            ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_error_illigel_pwd"));
            return;
        }

        if (uid == null || sid == null) {
            ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_get_userinfo_failure"));
            return;
        }
        showProgress(true);

        getLoginAgent().changePassword(username, uid, sid, oldPwd, newPwd, new LoginAgent$OnChangeListener() {

            @Override
            public void onChanged(int rcode) {
                showProgress(false);

                if (rcode != 0) {
                    sendMessage(MSG_WHAT_ERROR, rcode);
                } else {
                    ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_modify_pwd_success"));
                    finish();
                }
            }

        });
    }

    /**
     * Requests a binding SMS code for the given phone number under appId. The callback hides
     * progress and hands the rcode to the one-argument handleRequestAuthCode, which starts the
     * countdown on success.
     */
    final void doRequestAuthCode(final String username) {
        showProgress(true);
        getLoginAgent().requestAuthCode(username, appId, new LoginAgent$OnRequestAuthCodeListener() {

            @Override
            public void onRequestAuthCode(int rcode) {
                LOG.i(TAG, "[rcode:" + rcode + "][username:" + username
                        + "] request authCode callback");

                showProgress(false);
                handleRequestAuthCode(rcode);
            }

        });
    }

    /**
     * Checks the typed phone and code locally first, reporting local codes 5000 and 5001 through
     * the error message, and only then asks the server. Only rcode 0 goes on to
     * handleValidateAuthCode, which moves to the new-password screen.
     */
    final void doValidateAuthCode(final String username, final String authCode) {
        if (!ValidUtils.isUsernameValid(username)) {
            sendMessage(MSG_WHAT_ERROR, 5000);
            return;
        }

        if (!ValidUtils.isAuthCodeValid(authCode)) {
            sendMessage(MSG_WHAT_ERROR, 5001);
            return;
        }

        showProgress(true);
        getLoginAgent().validateAuthCode(username, authCode, new LoginAgent$OnValidateAuthCodeListener() {

            @Override
            public void onValidateAuthCode(int rcode) {
                showProgress(false);
                if(rcode == 0){
                    LOG.i(TAG, "[rcode:" + rcode + "] validate authCode callback");
                    handleValidateAuthCode(rcode, username, authCode);
                }else{
                    sendMessage(MSG_WHAT_ERROR, rcode);
                }
            }

        });
    }

    /**
     * Decides the first screen and loads user data. Without uid or sid the user counts as not
     * logged in and the activity closes. A temporary account, detected from username or from
     * server rcode 1122, is sent from the info screen (type 0) to the binding screen (type 2);
     * opened with any other type it closes with an error. Example: ACTIVITY_TYPE 0 with a
     * temporary user sets type to 2 and the refresh shows phone binding. Otherwise user info is
     * fetched and the current type is drawn when it arrives.
     */
    private void getUserdate() {
        LOG.i(TAG, "get LoginInfo from Persistence...");
        if (uid == null || sid == null) {
            LOG.i(TAG, "get LoginInfo from Persistence = null");
            ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_user_unlogined"));
            finish();
            return;
        } else if(ValidUtils.isTemporaryAccount(username)){
            if(type==0){
                ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_gameassist_tempuser_forward"));
                type = 2;
                sendMessage(GAMEASSIST_REFFESH);
            }else{
                ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_gameassist_tempuser_changepwd_error"));
                finish();
            }
            return;
        } else {
            showProgress(true);
            getLoginAgent().getUserInfo(uid, new LoginAgent$OnUserInfoListener() {
                
                @Override
                public void onUserInfo(int rcode, String uid, Bundle bundle) {
                    showProgress(false);
                    if (rcode == 0 && bundle != null) {
                        LOG.i(TAG, "get Base User Info from net succeed...content : " + bundle.toString());
                        // From here on, username holds the server nickname: the info screen shows it,
                        // and changePassword and the phone binding's updateUser receive it.
                        username = bundle.getString("nickname");
                        
                        // Only one contact is kept: a non-empty phoneBinded wins, otherwise
                        // emailBinded is stored, and startInfoView also prefers the phone line
                        // over the mail line.
                        if(isBindPhone(bundle)){
                            mPhoneNum = bundle.getString("phoneBinded");
                        }else{
                            mMail = bundle.getString("emailBinded");
                        }
                        sendMessage(GAMEASSIST_REFFESH);
                    } else {
                        LOG.i(TAG, "get Base User Info from net error...uid : " + uid + "rcode : " + rcode + "content : null");
                        if(rcode==1122){  //当账号为临时账号时给出相应引导
                            if(type==0){
                                ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_gameassist_tempuser_forward"));
                                type = 2;
                                sendMessage(GAMEASSIST_REFFESH);
                            }else{
                                ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_gameassist_tempuser_changepwd_error"));
                                finish();
                            }
                        }else{
                           // Any other failure, including rcode 0 with a null bundle, is treated
                           // as not logged in and closes the activity.
                           ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_user_unlogined"));
                           finish();
                        }
                    }

                }

            });
        }
    }

    /**
     * On success starts a 60-second countdown on the get-code button, disables it, and listens for
     * the incoming SMS code; the received code is posted as MSG_WHAT_AUTHCODE_RECEIVED and ends
     * the countdown at its next tick. A failure only shows the error and leaves the button usable.
     */
    final void handleRequestAuthCode(int rcode) {
        if (rcode != 0) {
            sendMessage(MSG_WHAT_ERROR, rcode);
        } else {
            // Cleared before the first countdown message is posted; if it were still true, that
            // first tick would reset the button at once.
            abortCountdown = false;
            sendMessage(MSG_WHAT_COUNTDOWN, 60);
            uac_gameassist_content_ly3_bn.setClickable(false);
            
            getSMSAgent().recvAuthCode(new SMSAgent.OnRecvListener() {
                
                @Override
                public void onReceived(String authCode) {
                    Bundle bd = new Bundle();
                    bd.putString("authCode", authCode);
                    sendMessage(MSG_WHAT_AUTHCODE_RECEIVED,bd);
                    abortCountdown = true;
                }
            });
            
        }
    }
    
    /**
     * Same as the one-argument form but used for the find-password code request: the received SMS
     * code is posted as MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED. Both messages end up filling the code
     * field the same way.
     */
    final void handleRequestAuthCode(int rcode,String username) {
        if (rcode != 0) {
            sendMessage(MSG_WHAT_ERROR, rcode);
        } else {
            abortCountdown = false;
            sendMessage(MSG_WHAT_COUNTDOWN, 60);
            uac_gameassist_content_ly3_bn.setClickable(false);
            getSMSAgent().recvAuthCode(new SMSAgent.OnRecvListener() {
                
                @Override
                public void onReceived(String authCode) {
                    Bundle bd = new Bundle();
                    bd.putString("authCode", authCode);
                    sendMessage(MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED,bd);
                    abortCountdown = true;
                }
            });
            
        }
    }
    
    /**
     * Result of the second user-info fetch made by the info screen, used only for the head icon.
     * Errors, a null bundle and a missing or empty headIconUrl all leave the default logo in
     * place.
     */
    final void handleUserInfoCallback(int rcode, Bundle content) {
        if (rcode != 0 || content == null) {
            return;
        }
        String headIconUrl = content.getString("headIconUrl");
        if (!TextUtils.isEmpty(headIconUrl)) {
            doGetUserLogo(headIconUrl);
        }
    }
    
    /**
     * After a good code, saves the binding screen's state (its type and the phone) so back() can
     * refill the number, then switches to type 4 with phone and authCode, which the new-password
     * screen's confirm button reads. Example: a phone entered on type 2 pushes {phone, type 2} and
     * the panel redraws as type 4.
     */
    final void handleValidateAuthCode(int rcode, String username, String authCode) {
        if (rcode != 0) {
            sendMessage(MSG_WHAT_ERROR, rcode);
        } else {
            ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_gameassist_code_succeed"));
            Bundle mBundle = new Bundle();
            mBundle.putString("phone", username);
            mBundle.putInt("type", type);
            mStack.push(mBundle);
            Bundle mBundle1 = new Bundle();
            mBundle1.putString("phone", username);
            mBundle1.putString("authCode", authCode);
            type = 4;
            LOG.d(TAG, "handleValidateAuthCode  mBundle : "+mBundle1.toString());
            sendMessage(GAMEASSIST_REFFESH, mBundle1);
        }
    }
    
    /**
     * Resets the panel to nothing visible and empties all three edit fields, so each screen starts
     * blank and shows only what its start method turns on. A start method must make both a row
     * container and its children visible. Labels, hints and click listeners are left as they were.
     */
    private void hideAllView() {
        uac_gameassist_head_left_tv.setVisibility(View.GONE);
        uac_gameassist_head_right_tv.setVisibility(View.GONE);
        uac_gameassist_content_ly1.setVisibility(View.GONE);
        uac_gameassist_content_ly1_tv_left.setVisibility(View.GONE);
        uac_gameassist_content_ly1_et.setVisibility(View.GONE);
        uac_gameassist_content_ly1_et.setText("");
        uac_gameassist_content_ly1_tv_right.setVisibility(View.GONE);
        uac_gameassist_content_ly2.setVisibility(View.GONE);
        uac_gameassist_content_ly2_tv_left.setVisibility(View.GONE);
        uac_gameassist_content_ly2_et.setVisibility(View.GONE);
        uac_gameassist_content_ly2_et.setText("");
        uac_gameassist_content_ly2_tv_right.setVisibility(View.GONE);
        uac_gameassist_content_ly3.setVisibility(View.GONE);
        uac_gameassist_content_ly3_et.setVisibility(View.GONE);
        uac_gameassist_content_ly3_et.setText("");
        uac_gameassist_content_ly3_bn.setVisibility(View.GONE);
        uac_gameassist_content_tv.setVisibility(View.GONE);
        uac_gameassist_content_ly4.setVisibility(View.GONE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.GONE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.GONE);
        uac_gameassist_content_ly4_only_bn.setVisibility(View.GONE);
        uac_gameassist_content_ly4_backtogame_bn.setVisibility(View.GONE);
        uac_gameassist_content_head.setVisibility(View.GONE);
        uac_gameassist_content_body.setVisibility(View.GONE);
        uac_gameassist_info_body.setVisibility(View.GONE);
        uac_gameassist_info_iv.setVisibility(View.GONE);
        uac_gameassist_info_tv1.setVisibility(View.GONE);
        uac_gameassist_info_tv2.setVisibility(View.GONE);
        uac_gameassist_auth_body.setVisibility(View.GONE);
        uac_gameassist_auth_iv1.setVisibility(View.GONE);
        uac_gameassist_auth_iv2.setVisibility(View.GONE);
        uac_gameassist_auth_iv3.setVisibility(View.GONE);
        
    }
    
    /**
     * Tests whether the touch's raw screen coordinates fall inside the view's on-screen rectangle,
     * edges included. Example: a view at (100, 200) sized 300 by 400 accepts x from 100 to 400 and
     * y from 200 to 600; a touch at x = 401 is outside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())){
            return false;
        }
        return true;
    }

    /**
     * Applies the default backgrounds and labels once at startup; the start methods overwrite many
     * of these texts for their own screen.
     */
    private void initRes() { //初始化布局背景 文字颜色 等
        SDKUtils.setBackground(uac_gameassist_content_head,
                mCustomResourceMgmt.getDrawable("uac_gameassist_dialog_head_bg", true));
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("umgr_gameassist_bindphone"));
        uac_gameassist_head_right_tv.setText(L10NString.getInstance().getString("umgr_gameassist_chanageuser"));
        SDKUtils.setBackground(uac_gameassist_content_body,
                mCustomResourceMgmt.getDrawable("uac_gameassist_dialog_content_bg", true));

        uac_gameassist_content_ly1_tv_left.setText(L10NString.getInstance().getString("umgr_gameassist_oldpwd"));
        SDKUtils.setBackground(uac_gameassist_content_ly1_et,
                mCustomResourceMgmt.getDrawable("uac_gameassist_et_bg", true));
        uac_gameassist_content_ly1_tv_right.setText(L10NString.getInstance().getString("umgr_gameassist_forgetpwd"));

        uac_gameassist_content_ly2_tv_left.setText(L10NString.getInstance().getString("umgr_gameassist_newpwd"));
        SDKUtils.setBackground(uac_gameassist_content_ly2_et,
                mCustomResourceMgmt.getDrawable("uac_gameassist_et_bg", true));
        uac_gameassist_content_ly2_tv_right.setText(L10NString.getInstance().getString("umgr_gameassist_forgetpwd"));

        SDKUtils.setBackground(uac_gameassist_content_ly3_et,
                mCustomResourceMgmt.getDrawable("uac_gameassist_et_bg", true));
        SDKUtils.setBackground(uac_gameassist_content_ly3_bn,
                mCustomResourceMgmt.getDrawable("uac_gameassist_getcode_bg", true));
        uac_gameassist_content_ly3_bn.setText(L10NString.getInstance().getString("umgr_gameassist_phone_getcode"));

        uac_gameassist_content_tv.setText(L10NString.getInstance().getString("umgr_gameassist_information_tip"));

        uac_gameassist_content_ly4_no_bn.setText(L10NString.getInstance().getString("umgr_gameassist_back"));
        SDKUtils.setBackground(uac_gameassist_content_ly4_no_bn,
                mCustomResourceMgmt.getStatusDrawable("uac_gameassist_back_normal", "uac_gameassist_back_press", true));

        uac_gameassist_content_ly4_yes_bn.setText(L10NString.getInstance().getString("umgr_gameassist_yes"));
        SDKUtils.setBackground(uac_gameassist_content_ly4_yes_bn,
                mCustomResourceMgmt.getStatusDrawable("uac_gameassist_yes_normal", "uac_gameassist_yes_press", true));

        uac_gameassist_content_ly4_only_bn.setText(L10NString.getInstance().getString("umgr_gameassist_back"));
        SDKUtils.setBackground(uac_gameassist_content_ly4_only_bn,
                mCustomResourceMgmt.getStatusDrawable("uac_gameassist_back_normal", "uac_gameassist_back_press", true));

        SDKUtils.setBackground(uac_gameassist_content_ly4_backtogame_bn,
                mCustomResourceMgmt.getStatusDrawable("uac_gameassist_yes_normal", "uac_gameassist_yes_press", true));
        uac_gameassist_content_ly4_backtogame_bn.setText(L10NString.getInstance().getString("umgr_gameassist_backgame"));
    }

    /**
     * Binds every widget field by id. It must run after setContentView and before initRes,
     * hideAllView or any start method, which use these fields without null checks.
     */
    private void initView() {
        uac_gameassist_head_left_tv = (TextView) findViewById(R.id.uac_gameassist_head_left_tv);
        uac_gameassist_head_right_tv = (TextView) findViewById(R.id.uac_gameassist_head_right_tv);
        uac_gameassist_content_ly1 = (LinearLayout) findViewById(R.id.uac_gameassist_content_ly1);
        uac_gameassist_content_ly1_tv_left = (TextView) findViewById(R.id.uac_gameassist_content_ly1_tv_left);
        uac_gameassist_content_ly1_et = (EditText) findViewById(R.id.uac_gameassist_content_ly1_et);
        uac_gameassist_content_ly1_tv_right = (TextView) findViewById(R.id.uac_gameassist_content_ly1_tv_right);
        uac_gameassist_content_ly1_et.setCursorVisible(true);
        uac_gameassist_content_ly2 = (LinearLayout) findViewById(R.id.uac_gameassist_content_ly2);
        uac_gameassist_content_ly2_tv_left = (TextView) findViewById(R.id.uac_gameassist_content_ly2_tv_left);
        uac_gameassist_content_ly2_et = (EditText) findViewById(R.id.uac_gameassist_content_ly2_et);
        uac_gameassist_content_ly2_tv_right = (TextView) findViewById(R.id.uac_gameassist_content_ly2_tv_right);
        uac_gameassist_content_ly2_et.setCursorVisible(true);
        uac_gameassist_content_ly3 = (LinearLayout) findViewById(R.id.uac_gameassist_content_ly3);
        uac_gameassist_content_ly3_et = (EditText) findViewById(R.id.uac_gameassist_content_ly3_et);
        uac_gameassist_content_ly3_bn = (Button) findViewById(R.id.uac_gameassist_content_ly3_bn);
        uac_gameassist_content_ly3_et.setCursorVisible(true);
        uac_gameassist_content_tv = (TextView) findViewById(R.id.uac_gameassist_content_tv);
        uac_gameassist_content_ly4 = (LinearLayout) findViewById(R.id.uac_gameassist_content_ly4);
        uac_gameassist_content_ly4_yes_bn = (Button) findViewById(R.id.uac_gameassist_content_ly4_yes_bn);
        uac_gameassist_content_ly4_no_bn = (Button) findViewById(R.id.uac_gameassist_content_ly4_no_bn);
        uac_gameassist_content_ly4_only_bn = (Button) findViewById(R.id.uac_gameassist_content_ly4_only_bn);
        uac_gameassist_content_ly4_backtogame_bn = (Button) findViewById(R.id.uac_gameassist_content_ly4_backtogame_bn);
        uac_gameassist_content_head = (RelativeLayout) findViewById(R.id.uac_gameassist_content_head);
        uac_gameassist_content_body = (LinearLayout) findViewById(R.id.uac_gameassist_content_body);
        uac_gameassist_info_body = (RelativeLayout) findViewById(R.id.uac_gameassist_info_body);
        uac_gameassist_info_iv = (ImageView) findViewById(R.id.uac_gameassist_info_iv);
        uac_gameassist_info_tv1 = (TextView) findViewById(R.id.uac_gameassist_info_tv1);
        uac_gameassist_info_tv2 = (TextView) findViewById(R.id.uac_gameassist_info_tv2);
        uac_gameassist_auth_body = (RelativeLayout) findViewById(R.id.uac_gameassist_auth_body);
        uac_gameassist_auth_iv1 = (ImageView) findViewById(R.id.uac_gameassist_auth_iv1);
        uac_gameassist_auth_iv2 = (ImageView) findViewById(R.id.uac_gameassist_auth_iv2);
        uac_gameassist_auth_iv3 = (ImageView) findViewById(R.id.uac_gameassist_auth_iv3);
    }

    /**
     * Reads the persisted login user, not the username field: a name starting with "CT" counts as
     * temporary, and so does an absent LoginInfo; a null or empty name does not. Examples: "CT88"
     * gives true, "alice" gives false. Used only by the logout screen.
     */
    private boolean isTemporaryAccount() {
        LoginInfo loginInfo = getPersistence().getLoginInfo();

        if (loginInfo != null) {
            String user = loginInfo.getUser();

            if (TextUtils.isEmpty(user) || !user.startsWith("CT")) {
                return false;
            } else {
                return true;
            }

        }
        return true;
    }

    /**
     * The checks are separate ifs, but the start methods only set views and listeners and never
     * change type, so at most one of them runs. A type outside 0 to 6 leaves the panel fully
     * hidden.
     */
    private void refresh(Bundle bundle){
        LOG.i(TAG, "the type of view is "+type);
        hideAllView();
        if(type==0){  //0，具体个人信息
            startInfoView(bundle);
        }if(type==1){  //1，输入正确的原密码
            startChangePwdView(bundle);
        }if(type==2){  //2，绑定手机邮箱
            startUpgradeView(bundle);
        }if(type==3){  //3，填写本人手机以及验证码
            startPhoneVerification(bundle);
        }if(type==4){  //4，重新设置新密码
            startSetNewPwdView(bundle);
        }if(type==5){  //5，修改原密码
            startChangeNewPwdView(bundle);
        }if(type==6){  //6，退出登陆
            startLogoutView(bundle);
        }
    }
    
    /**
     * Null data keeps the current image. BitmapFactory returns null for bytes it cannot decode,
     * which then clears the image view; exceptions are only logged.
     */
    private void setImage(ImageView ivContent, byte[] data) {
        if (null != data) {
            try {
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                ivContent.setImageBitmap(bmp);
            } catch (Exception e) {
                LOG.e(TAG, "decode and set image bitmap failed(Exception) e: " + e.getStackTrace());
            }
        }
    }
    
    /**
     * Type 5, the new password for the reset flow. The captured bundle is the one posted by the
     * phone verification screen and holds phone and authCode; confirm passes them with the trimmed
     * new password to doChangePwd.
     */
    private void startChangeNewPwdView(final Bundle bundle){
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("umgr_gameassist_setnewpwd"));  //设置新密码
        
        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setHint(L10NString.getInstance().getString("umgr_gameassist_input_newpwd_hint"));
        
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                back();
            }
        });
        uac_gameassist_content_ly4_yes_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final String phone = bundle.getString("phone");
                String authCode = bundle.getString("authCode");
                String newPwd =  uac_gameassist_content_ly1_et.getText().toString().trim();
                doChangePwd(phone, authCode, newPwd);
            }
        });
    }
    
    /**
     * Type 1: old and new password rows plus a red, underlined forget-password link. A non-null
     * bundle refills both fields, which restores what was typed when the user comes back from the
     * link through back(); an absent key becomes an empty field.
     */
    private void startChangePwdView(final Bundle bundle){
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("umgr_gameassist_set_pwd"));  //设置密码
        
        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_tv_left.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_tv_right.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_tv_left.setText(L10NString.getInstance().getString("umgr_gameassist_oldpwd"));  //原密码
        uac_gameassist_content_ly1_et.setHint(L10NString.getInstance().getString("umgr_gameassist_input_oldpwd_hint"));
        uac_gameassist_content_ly1_tv_right.setText(L10NString.getInstance().getString("umgr_gameassist_forget_pwd"));  //忘掉密码
        uac_gameassist_content_ly1_tv_right.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        uac_gameassist_content_ly1_tv_right.setTextColor(Color.RED);
        
        uac_gameassist_content_ly2.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly2_tv_left.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly2_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly2_tv_right.setText(L10NString.getInstance().getString("umgr_gameassist_forget_pwd"));  //忘掉密码
        // INVISIBLE rather than GONE keeps the link's space in the second row, so both rows keep
        // the same layout.
        uac_gameassist_content_ly2_tv_right.setVisibility(View.INVISIBLE);
        
        uac_gameassist_content_ly2_tv_left.setText(L10NString.getInstance().getString("umgr_gameassist_newpwd"));  //新密码
        uac_gameassist_content_ly2_et.setHint(L10NString.getInstance().getString("umgr_gameassist_input_newpwd_hint"));
        
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);
        
        if(bundle!=null){
            String oldPwd = bundle.getString("oldpwd");
            String newPwd = bundle.getString("newpwd");
            uac_gameassist_content_ly1_et.setText(oldPwd==null?"":oldPwd);
            uac_gameassist_content_ly2_et.setText(newPwd==null?"":newPwd);
        }
        
        uac_gameassist_content_ly1_tv_right.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Saves this screen's type and both typed passwords before moving to phone
                // verification (type 3), so back() can restore them.
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", type);
                mBundle.putString("oldpwd", uac_gameassist_content_ly1_et.getText().toString());
                mBundle.putString("newpwd", uac_gameassist_content_ly2_et.getText().toString());
                mStack.push(mBundle);
                type=3;
                sendMessage(GAMEASSIST_REFFESH);
            }
        });
        
        uac_gameassist_content_ly4_no_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                back();
            }
        });
        
        uac_gameassist_content_ly4_yes_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Passwords are read untrimmed here, while the phone and code fields elsewhere are
                // trimmed.
                String oldpwd = uac_gameassist_content_ly1_et.getText().toString();
                String newpwd = uac_gameassist_content_ly2_et.getText().toString();
                doModifyPwd(oldpwd, newpwd);
            }
        });

    }

    /**
     * Type 0: shows username and the bound phone or mail loaded by getUserdate, with the default
     * logo until the head icon arrives from a second getUserInfo call. When neither contact is
     * set, the second info line keeps the text it already had.
     */
    private void startInfoView(Bundle bundle) { //个人信息展示
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("umgr_gameassist_me"));  //个人信息
        uac_gameassist_head_right_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_right_tv.setText(L10NString.getInstance().getString("umgr_gameassist_chanageuser"));
        uac_gameassist_head_right_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_info_body.setVisibility(View.VISIBLE);
        uac_gameassist_info_iv.setVisibility(View.VISIBLE);
        uac_gameassist_info_tv1.setVisibility(View.VISIBLE);
        uac_gameassist_info_tv2.setVisibility(View.VISIBLE);
        uac_gameassist_info_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_logo", false));  //默认图片
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_only_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_only_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_only_bn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        // This change-user link only notifies the switch-account listener and closes, without
        // calling logout. Each screen that shows the link sets its own listener, replacing the one
        // from an earlier screen.
        uac_gameassist_head_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameAssistApi.noticeSwitchAccountListen(mContext);
                finish();
            }
        });
        uac_gameassist_info_tv1.setText(L10NString.getInstance().getString("umgr_gameassist_user",username));
        if(!TextUtils.isEmpty(mPhoneNum)){
            uac_gameassist_info_tv2.setText(L10NString.getInstance().getString("umgr_gameassist_binded_phone",mPhoneNum));
        }else if (!TextUtils.isEmpty(mMail)) {
            uac_gameassist_info_tv2.setText(L10NString.getInstance().getString("umgr_gameassist_binded_mail",mMail));
        }

        getLoginAgent().getUserInfo(uid, new LoginAgent$OnUserInfoListener() {

            @Override
            public void onUserInfo(int rcode, String uid, Bundle content) {
                handleUserInfoCallback(rcode, content);
            }

        });
    }

    /**
     * Type 6, reached from the binding screen's change-user link, so its back button returns to
     * phone binding. The temporary-account check is made when the screen is drawn, and the confirm
     * listener is chosen then.
     */
    private void startLogoutView(Bundle bundle) { //非临时账号需要输入原密码后才能切换，临时帐号无需密码即可切换
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("uac_logout_progress_text"));  //切换用户

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);

        uac_gameassist_content_ly4_no_bn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { //返回前页
                back();
            }
        });

        if (isTemporaryAccount()) {

            uac_gameassist_content_ly1_et.setHint(L10NString.getInstance().getString("umgr_please_input_password_temp"));

            uac_gameassist_content_ly4_yes_bn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) { //切换用户
                    String ptoken = "";//临时账号退出不需要密码，所以将ptoken置为空串，不传递
                    changeUser(ptoken);
                }
            });

        } else {
           uac_gameassist_content_ly1_et.setHint(L10NString.getInstance().getString("umgr_gameassist_input_oldpwd_hint"));  //请输入原密码

            uac_gameassist_content_ly4_yes_bn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) { //切换用户，输入密码判断是否可以切换成功
                    // The trimmed password is sent as the logout token with no local check; an
                    // empty field is sent as an empty string.
                    String ptoken = uac_gameassist_content_ly1_et.getText().toString().trim();
                    changeUser(ptoken);
                }
            });
        }
    }
    
    /**
     * Type 3, the forgot-password flow: phone number, SMS code requested through
     * doResetPwdAuthCode, and confirm. A bundle with phone refills the number field.
     */
    private void startPhoneVerification(Bundle bundle){
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("umgr_gameassist_phone_check"));  //手机验证
        
        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setHint(L10NString.getInstance().getString("umgr_gameassist_input_phone_hint"));  //请输入手机号
        
        uac_gameassist_content_ly3.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_et.setHint(L10NString.getInstance().getString("umgr_gameassist_phone_code"));  //请输入验证码
        uac_gameassist_content_ly3_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_bn.setText(L10NString.getInstance().getString("umgr_gameassist_phone_getcode"));  //获取验证码
        
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);
        
        if(bundle!=null){
            String phone = bundle.getString("phone");
            uac_gameassist_content_ly1_et.setText(phone==null?"":phone);
        }
        
        uac_gameassist_content_ly3_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final String phone = uac_gameassist_content_ly1_et.getText().toString().trim();
                if (!ValidUtils.isUsernameValid(phone)) {
                    ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_error_illigel_username"));  //手机号不合法，请重新输入
                    return;
                } else {
                    doResetPwdAuthCode(phone);
                }
            }
        });
        
        uac_gameassist_content_ly4_no_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                back();
            }
        });
        
        uac_gameassist_content_ly4_yes_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The code is not checked with the server here: confirm saves only this screen's
                // type and moves to type 5 with the typed phone and code, which doChangePwd
                // format-checks and resetPassword receives. Coming back from type 5 pops a bundle
                // without a phone, so the number field comes back empty.
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", type);
                mStack.push(mBundle);
                final String authCode = uac_gameassist_content_ly3_et.getText().toString().trim();
                final String phone = uac_gameassist_content_ly1_et.getText().toString().trim();
                Bundle mBundle1 = new Bundle();
                mBundle1.putString("authCode", authCode);
                mBundle1.putString("phone", phone);
                type=5;
                sendMessage(GAMEASSIST_REFFESH, mBundle1);
            }
        });
        // Editing the number cancels a running countdown and re-enables the get-code button, so a
        // code can be requested for the new number.
        uac_gameassist_content_ly1_et.addTextChangedListener(mBindPhoneUserTextWatcher);
    }
    
    /**
     * Type 4, the last step of phone binding: the bundle from handleValidateAuthCode supplies
     * phone and authCode, and confirm passes them with the trimmed password to doBindPhone.
     */
    private void startSetNewPwdView(final Bundle bundle){
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("umgr_gameassist_setnewpwd"));  //设置新密码
        
        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setHint(L10NString.getInstance().getString("umgr_gameassist_input_newpwd_hint"));
        
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                back();
            }
        });
        uac_gameassist_content_ly4_yes_bn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final String phone = bundle.getString("phone");
                String authCode = bundle.getString("authCode");
                String pwd =  uac_gameassist_content_ly1_et.getText().toString().trim();
                doBindPhone(phone, authCode, pwd);
            }
        });
    }

    /**
     * Type 2, phone binding: number, SMS code via doRequestAuthCode, and confirm via
     * doValidateAuthCode. The change-user link pushes this screen and opens the logout screen
     * (type 6). A bundle with phone refills the number, as when coming back from type 4.
     */
    private void startUpgradeView(final Bundle bundle){
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_right_tv.setVisibility(View.VISIBLE);
        uac_gameassist_head_right_tv.setText(L10NString.getInstance().getString("umgr_gameassist_chanageuser"));  //换个用户
        uac_gameassist_head_right_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        uac_gameassist_head_left_tv.setText(L10NString.getInstance().getString("umgr_gameassist_bindphone"));  //绑定手机

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setHint(L10NString.getInstance().getString("umgr_gameassist_input_phone_hint")); //请输入手机号

        uac_gameassist_content_ly3.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_et.setHint(L10NString.getInstance().getString("umgr_gameassist_phone_code"));  //请输入验证码
        uac_gameassist_content_ly3_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_bn.setText(L10NString.getInstance().getString("umgr_gameassist_phone_getcode"));  //获取验证码
        uac_gameassist_content_tv.setVisibility(View.VISIBLE);
        uac_gameassist_content_tv.setText(L10NString.getInstance().getString("umgr_gameassist_information_tip"));  //本人信息......不法分子盗号的可能
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);

        uac_gameassist_head_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", type);
                mStack.push(mBundle);
                type=6;
                sendMessage(GAMEASSIST_REFFESH);
            }
        });
        
        if(bundle!=null){
            String phone = bundle.getString("phone");
            uac_gameassist_content_ly1_et.setText(phone==null?"":phone);
        }

        uac_gameassist_content_ly3_bn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String phone = uac_gameassist_content_ly1_et.getText().toString().trim();
                if (!ValidUtils.isUsernameValid(phone)) {
                    ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_error_illigel_username"));  //手机号不合法，请重新输入
                    return;
                } else {
                    doRequestAuthCode(phone);
                }
            }
        });

        uac_gameassist_content_ly4_no_bn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        uac_gameassist_content_ly4_yes_bn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String username = uac_gameassist_content_ly1_et.getText().toString().trim();
                final String authCode = uac_gameassist_content_ly3_et.getText().toString().trim();
                doValidateAuthCode(username, authCode);
            }

        });
        uac_gameassist_content_ly1_et.addTextChangedListener(mBindPhoneUserTextWatcher);
    }
    
    /**
     * Binds phoneNum to the current uid and sid with inputPwd as the account password, after a
     * local password format check that reports local code 5002. On success the stored user and
     * password are updated through the persistence helpers, a success toast shows, and doLogin
     * signs in with the phone and password; the activity closes only when that login succeeds.
     */
    protected void doBindPhone(final String phoneNum, String authCode, final String inputPwd) {

        if (!ValidUtils.isPwdValid(inputPwd)) {
            showProgress(false);
            sendMessage(MSG_WHAT_ERROR, 5002);
            return;
        }
        showProgress(true);
        getLoginAgent().bindPhoneNo(appId, uid, sid, phoneNum, inputPwd,
                new LoginAgent$OnBindListener() {

                    @Override
                    public void onBind(int rcode) {
                        LOG.i(TAG, "[rcode:" + rcode + "][phoneNum:" + phoneNum
                                + "] bindPhoneNo callback");

                        showProgress(false);
                        if (rcode == 0) {
                            getPersistence().updateUser(username, phoneNum);
                            getPersistence().updatePwd(phoneNum, inputPwd);
                            ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_gameassist_tempuser_forward_succeed") );  //绑定手机号成功
                            doLogin(phoneNum, inputPwd);
                        } else {
                            sendMessage(MSG_WHAT_ERROR, rcode);
                        }
                    }

                });
    }
    
    /**
     * Resets the password of the account behind phoneNum using the SMS code. The code format
     * (5001) and then the password format (5002) are checked first, and each failure stops before
     * any request. Success toasts and closes; a failure keeps the new-password screen open.
     */
    protected void doChangePwd(final String phoneNum, String authCode, String pwd) {
        if (!ValidUtils.isAuthCodeValid(authCode)) {
            sendMessage(MSG_WHAT_ERROR, 5001);
            return;
        }
        if (!ValidUtils.isPwdValid(pwd)) {
            sendMessage(MSG_WHAT_ERROR, 5002);
            return;
        }
        showProgress(true);
        
        getLoginAgent().resetPassword(phoneNum, pwd, authCode, new LoginAgent$OnResetPwdListener() {
            
            @Override
            public void onResetPwd(int rcode) {
                showProgress(false);
                LOG.i(TAG, "[rcode:" + rcode + "] reset pwd callback");
                if (rcode == 0) {
                    ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_password_modification_succeed"));  //"密码重置成功
                    finish();
                } else {
                    sendMessage(MSG_WHAT_ERROR, rcode);
                }
            }
            
        });
    }

    /**
     * Logs in with the bound phone and password. On success sid is re-read from the persisted
     * login info and the activity closes; on failure the error is shown and the user stays on the
     * new-password screen.
     */
    protected void doLogin(String phoneNum, String pwd) {

        getLoginAgent().login(phoneNum, pwd, appId, new LoginAgent$OnLoginListener() {

            @Override
            public void onLogin(int rcode, String userName, String userSession) {
                if (rcode == 0) {

                    LoginInfo info = getPersistence().getLoginInfo();
                    sid = info.getRTKT();
                    finish();
                    
                } else {
                    sendMessage(MSG_WHAT_ERROR, rcode);
                    return;
                }
            }
        });
    }

    /**
     * Requests the find-password SMS code for phoneNum; the callback routes to the two-argument
     * handleRequestAuthCode, so the received code arrives as MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED.
     */
    protected void doResetPwdAuthCode(final String phoneNum) {
        showProgress(true);
        getLoginAgent().requestFindPwdAuthCode(phoneNum, new LoginAgent$OnRequestAuthCodeListener() {

            @Override
            public void onRequestAuthCode(int rcode) {
                showProgress(false);
                LOG.i(TAG, "[rcode:" + rcode + "] request findpwd authCode callback");

                handleRequestAuthCode(rcode,phoneNum);
            }

        });
    }
    
    /**
     * True only when phoneBinded is present and a non-empty string. Example: phoneBinded = ""
     * gives false, so getUserdate stores emailBinded instead.
     */
    protected boolean isBindPhone(Bundle userInfo) {
        boolean isBindPhone = false;
        if (userInfo.containsKey("phoneBinded")&&userInfo.getString("phoneBinded") != null
                && userInfo.getString("phoneBinded").length() > 0 ) {
            isBindPhone = true;
        }
        return isBindPhone;
    }
    
    /**
     * Assumes the launching intent has extras; APP_ID, uid and sid come from there, and
     * ACTIVITY_TYPE defaults to 0, the info screen. Order matters: the handler is installed before
     * getUserdate can post messages, views are bound before initRes and the first refresh, and
     * mStack exists before any screen can push.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) { //初始化参数，布局等
        super.onCreate(savedInstanceState);
        mContext = this;
        appId = getIntent().getExtras().getString("APP_ID");
        appKey = getIntent().getExtras().getString("appKey");
        uid = getIntent().getExtras().getString("uid");
        sid = getIntent().getExtras().getString("sid");
        type = getIntent().getIntExtra("ACTIVITY_TYPE", 0);
        if(getPersistence().getLoginInfo()!=null){
            username = getPersistence().getLoginInfo().getUser();
        }
        handler = new THandler(this);
        setHandler(handler);

        mCustomResourceMgmt = CustomResourceMgmt.getInstance(mContext.getApplicationContext());
        mStack = new Stack<Bundle>();
        // Locks the activity to its current orientation: 2 is Configuration.ORIENTATION_LANDSCAPE,
        // and any other value locks portrait.
        if(getResources().getConfiguration().orientation == 2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View upgradeView = mCustomResourceMgmt.getLayout("uac_gameassist_dialog", false);
        setContentView(upgradeView,false);

        // rootView comes from the inflated layout itself and must be set before onTouchEvent can
        // run its range test.
        rootView = upgradeView.findViewById(R.id.uac_gameassist_dialog_root);
        initView();
        initRes();

        // Without a network the activity closes before any data request; finish does not end
        // onCreate, so the DataEye block below still runs.
        if (!SystemUtils.isConnectNet(mContext)) {
            ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_gameassist_net_error"));  //网络断开
            finish();
        } else {
            getUserdate();
        }

        //--------- DataEye -----------------
        try {
            // Reads DCReportMode.DC_AFTER_LOGIN by reflection and passes it to
            // DCAgent.setReportMode; any Throwable from these calls is only logged, so a failure
            // here never stops the activity.
            int reportModeDcAfterLogin = (Integer)DataEyeUtils.getField("com.dataeye.DCReportMode",
                    "DC_AFTER_LOGIN");
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "setReportMode", int.class,
                    reportModeDcAfterLogin);

        } catch (Throwable e) {
            LOG.w(TAG, "DataEye  DCReportMode erroe e: " + e);
        }
        //--------- End DataEye -------------
    }
    
    /**
     * Runs each posted message on the handler. After super has handled it, the switch redraws
     * screens, shows errors, fills received codes, shows the logo and drives the countdown.
     */
    @Override
    public void onHandleMessage(Message msg) {
    	
    	LOG.i(TAG, "send message msg.what : "+msg.what);
    	
    	super.onHandleMessage(msg);
    	int what = msg.what;
    	
        switch (what) {
            case GAMEASSIST_REFFESH:
                refresh(msg.getData());
                break;
            case MSG_WHAT_ERROR:
                // Server rcodes and the local codes 5000 to 5002 share this path; PromptResource
                // maps arg1 to the text, and the long toast uses the application context.
                LOG.i(TAG, "send message msg.what : "+msg.what+" String : "+ PromptResource.getString(msg.arg1));
                ToastHelper.getInstance().longToast(getApplicationContext(), PromptResource.getString(msg.arg1));
                break;
            case MSG_WHAT_AUTHCODE_RECEIVED:
                Bundle bundle = msg.getData();
                String code = bundle.getString("authCode");
                // Puts the SMS code received by the agent into the code field; the user still has
                // to press confirm.
                uac_gameassist_content_ly3_et.setText(code);
                break;
            case MSG_WHAT_USERLOGO:
                setImage(uac_gameassist_info_iv, userLogoContent);
                // 无break，继续执行下一个case
            case MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED:
                bundle = msg.getData();
                code = bundle.getString("authCode");
                uac_gameassist_content_ly3_et.setText(code);
                break;
            case MSG_WHAT_COUNTDOWN:
                // arg1 holds the seconds left. Example: started with 60, the button shows 60
                // through umgr_countdown_format and reposts 59 after 1000 ms, and so on; the
                // message with 0, about 60 seconds later, or any tick after abortCountdown is set,
                // restores the get-code text and makes the button clickable again.
                int count = msg.arg1;
                if (abortCountdown || count <= 0) {
                    LOG.i(TAG, "[abortCountdown:" + abortCountdown + "][count:" + count
                            + "] countdown over ...");
                    uac_gameassist_content_ly3_bn.setText(L10NString.getInstance().getString("umgr_get_authcode"));  //获取验证码
                    uac_gameassist_content_ly3_bn.setClickable(true);
                    break;
                }
                String format = L10NString.getInstance().getString("umgr_countdown_format");
                uac_gameassist_content_ly3_bn.setText(String.format(format, count));
                count--;
                if (handler != null) {
                    sendMessageDelayed(MSG_WHAT_COUNTDOWN, count, 1000L);
                }
                break;
        }
    }
    
    /**
     * The back key walks the screen stack through back() instead of closing at once; every key,
     * back included, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //--------- DataEye -------------
        try {
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "onPause", Context.class, mContext);

        } catch (Throwable e) {
            LOG.w(TAG, "DataEye  DCAgent onPause e: " + e);
        }
        //--------- End DataEye -------------
    }

    @Override
    protected void onResume() {
        super.onResume();
        //--------- DataEye -------------
        try {
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "onResume", Context.class, mContext);

        } catch (Throwable e) {
            LOG.w(TAG, "DataEye  DCAgent onResume e: " + e);
        }
        //--------- End DataEye -------------
    }
    
    /**
     * The range test uses raw screen coordinates against rootView; touches outside the panel
     * return true and touches inside return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {  //消费布局以外区域的点击
        if(!inRangeOfView(rootView, event)){    
            return true;
        }
        return false;
    }
    
    /**
     * Watcher shared by the binding and phone verification screens, attached to the first input
     * row. Text set from code on that field also reaches it, including the refill from a bundle
     * and the clear in hideAllView.
     */
    TextWatcher mBindPhoneUserTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.d(TAG, "on Bind Phone User text changed, nothing to do ...");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            uac_gameassist_content_ly1_et.setCursorVisible(true);
            LOG.d(TAG, "before Bind Phone User text changed, nothing to do ...");
        }

        @Override
        public void afterTextChanged(Editable s) {

            LOG.d(TAG, "after Bind Phone User text changed, nothing to do ...");
            // Stops any countdown at its next tick and makes the get-code button usable again with
            // its default text.
            abortCountdown = true;
            uac_gameassist_content_ly3_bn.setText(L10NString.getInstance().getString("umgr_gameassist_phone_getcode"));
            uac_gameassist_content_ly3_bn.setClickable(true);
        }
    };
}

/*
 * Serves account requests for a client app: it picks stored login data from Persistence and either
 * answers at once, asks LoginAgent for an auth code, token or authorization check, or opens a
 * login, OAuth2, authenticate or assist activity. Callers reach the public methods by name through
 * invoke, and each such method takes a Bundle and an OnResultListener and reports only through
 * that listener, usually later from a callback. The "responseType" value written into the input
 * Bundle at the start is read back later by doGetTokenOrAuthCode and handleLoginCallback to choose
 * between auth code, token and ticket. Each activity gets an ActivityResponse binder stub whose
 * onResult continues the flow, while cancel and error go straight back to the listener.
 */
package com.zalrelor.uac.android.api.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.callback.IActivityResponse;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.storage.Persistence;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnAuthCodeListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnCheckAppAuthedListener;
import com.zalrelor.uac.android.common.ws2.LoginAgent$OnTokenListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every public request method shares the signature (Bundle, OnResultListener) so that invoke can
 * find it by reflection; none returns its result directly.
 */
public class LocalClient
{

    private static final String TAG = "LocalClient";

    private Context context = null;

    /**
     * Package-private and read from inside the anonymous response in doReloginByAuthenticate,
     * which needs the login data stored after authentication finishes.
     */
    Persistence persistence = null;

    /**
     * Built from the same Persistence as this client, so tokens and codes are requested for the
     * stored login that the methods here read.
     */
    private LoginAgent agent = null;

    /**
     * The agent is switched to ordinary login (SSO off) right after creation, before any request
     * can use it.
     */
    public LocalClient(Context context)
    {
        this.context = context;
        this.persistence = SettingsPersistence.get(context);
        this.agent = LoginAgent.createInstance(context, this.persistence);
        /* 设置登录方式为普通登录 */
        this.agent.setSSO(false);
    }

    /**
     * Three paths: no stored login opens the login screen, an appId needing user authorization is
     * checked first, and anything else goes straight to fetching the code.
     */
    public void getAuthCode(final Bundle input, final OnResultListener listener)
    {
        // Writes into the caller's Bundle; the later login and relogin callbacks read
        // "responseType" from this same Bundle, so it must be set before any branch runs.
        KVUtils.put(input, "responseType", "code");
        final LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo == null)
        {
            /* 未登录，跳转到登录界面 */
            doLoginForOAuth(input, null, null, listener);
        }
        else if (isUserAuthorizeRequired(KVUtils.get(input, "appId")))
        {
            /* 检查用户授权 */
            doCheckForAuthorize(input, loginInfo, null, listener);
        }
        else
        {
            /* 获取授权码 */
            doGetTokenOrAuthCode(input, loginInfo, null, listener);
        }
    }

    /**
     * A stored login is logged out through AuthenticateActivity and the user is then sent to the
     * login screen; without a stored login only the login screen is shown.
     */
    public void getAuthCodeBySwitchAccount(final Bundle input, final OnResultListener listener)
    {
        KVUtils.put(input, "responseType", "code");
        final LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo != null)
        {
            /* 切换账号 */
            doReloginBySwitchAccount(input, loginInfo, listener);
        }
        else
        {
            /* 未登录，跳转到登录界面 */
            doLoginForOAuth(input, null, null, listener);
        }
    }

    /**
     * The input Bundle is not read; with no stored login the listener gets error 1107.
     */
    public void getDefaultAccount(Bundle input, OnResultListener listener)
    {
        LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo == null)
        {
            /* 未登录 */
            callbackError("", 1107, null, listener);
        }
        else
        {
            Bundle reply = new Bundle();
            KVUtils.put(reply, "openId", loginInfo.getUid());
            KVUtils.put(reply, "username", loginInfo.getUser());
            callbackResult("", reply, listener);
        }
    }

    /**
     * Same check as getDefaultAccount, but the reply carries "uid" and the RTKT value under "sid".
     */
    public void getDefaultSession(Bundle input, OnResultListener listener)
    {
        LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo == null)
        {
            /* 未登录 */
            callbackError("", 1107, null, listener);
        }
        else
        {
            Bundle reply = new Bundle();
            KVUtils.put(reply, "uid", loginInfo.getUid());
            KVUtils.put(reply, "sid", loginInfo.getRTKT());
            callbackResult("", reply, listener);
        }
    }

    /**
     * "tkt" makes handleLoginCallback answer with doGetTicket after a fresh login; with a stored
     * login the reply is built at once and no network call is made.
     */
    public void getTicket(Bundle input, OnResultListener listener)
    {
        KVUtils.put(input, "responseType", "tkt");
        LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo == null)
        {
            /* 未登录，跳转到登录界面 */
            doLoginForOAuth(input, null, null, listener);
        }
        else
        {
            Bundle reply = new Bundle();
            KVUtils.put(reply, "uid", loginInfo.getUid());
            KVUtils.put(reply, "sid", loginInfo.getRTKT());
            callbackResult("", reply, listener);
        }
    }

    /**
     * Usernames passing isTemporaryAccount are sent to the login screen with the stored username
     * and password filled in, before any authorization check.
     */
    public void getTokenImplicit(final Bundle input, final OnResultListener listener)
    {
        KVUtils.put(input, "responseType", "token");
        LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo == null)
        {
            /* 未登录，跳转到登录界面 */
            doLoginForOAuth(input, null, null, listener);
        }
        else if (isTemporaryAccount(loginInfo.getUser()))
        {
            doLoginForOAuth(input, loginInfo.getUser(), loginInfo.getPwd(), listener);
        }
        else if (isUserAuthorizeRequired(KVUtils.get(input, "appId")))
        {
            /* 检查用户授权 */
            doCheckForAuthorize(input, loginInfo, null, listener);
        }
        else
        {
            /* 获取隐式Token */
            doGetTokenOrAuthCode(input, loginInfo, null, listener);
        }
    }

    /**
     * Same flow as getAuthCodeBySwitchAccount, except the later fetch asks for a token because
     * responseType is "token".
     */
    public void getTokenImplicitBySwitchAccount(final Bundle input, final OnResultListener listener)
    {
        KVUtils.put(input, "responseType", "token");
        final LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo != null)
        {
            /* 切换账号 */
            doReloginBySwitchAccount(input, loginInfo, listener);
        }
        else
        {
            /* 未登录，跳转到登录界面 */
            doLoginForOAuth(input, null, null, listener);
        }
    }

    /**
     * Always returns 0; success or failure reaches the listener only. getMethod finds public
     * methods alone, so the package-private and private helpers cannot be called by name.
     */
    public int invoke(String method, final Bundle input, final OnResultListener listener)
    {
        // Built once and reused as the log and error prefix; it includes the Bundle's string form.
        String ptrn = "[method:" + method + "][input:" + input + "]";
        LOG.i(TAG, ptrn + " do invoke ...");

        // Exceptions thrown inside the target method arrive wrapped as InvocationTargetException
        // and map to -1; an unknown name maps to 4011 and a bad argument to 4017.
        try
        {
            /*
             * 反射调用
             */
            getClass().getMethod(method, new Class<?>[] { Bundle.class, OnResultListener.class }).invoke(this, input, listener);
        }
        catch (NoSuchMethodException e)
        {
            // The log lists all declared method names to show what could have been called.
            LOG.e(TAG, ptrn + "[methods:" + getMethods() + "] invoke failed(NoSuchMethodException)", e);
            callbackError(ptrn, 4011, null, listener);
        }
        catch (IllegalAccessException e)
        {
            LOG.e(TAG, ptrn + " invoke failed(IllegalAccessException)", e);
            callbackError(ptrn, -1, null, listener);
        }
        catch (IllegalArgumentException e)
        {
            LOG.e(TAG, ptrn + " invoke failed(IllegalArgumentException)", e);
            callbackError(ptrn, 4017, null, listener);
        }
        catch (InvocationTargetException e)
        {
            LOG.e(TAG, ptrn + " invoke failed(InvocationTargetException)", e);
            callbackError(ptrn, -1, null, listener);
        }
        catch (Exception e)
        {
            LOG.e(TAG, ptrn + " invoke failed(Exception)", e);
            callbackError(ptrn, -1, null, listener);
        }
        catch (Throwable e)
        {
            LOG.e(TAG, ptrn + " invoke failed(Throwable)", e);
            callbackError(ptrn, -1, null, listener);
        }
        return 0;
    }

    /**
     * Uses getDefaultLoginInfo rather than getLoginInfo, and answers "1" or "0" as strings under
     * "login".
     */
    public void isLogin(Bundle input, OnResultListener listener)
    {
        LoginInfo loginInfo = this.persistence.getDefaultLoginInfo();
        if (loginInfo == null)
        {
            Bundle reply = new Bundle();
            KVUtils.put(reply, "login", "0");
            callbackResult("", reply, listener);
        }
        else
        {
            Bundle reply = new Bundle();
            KVUtils.put(reply, "login", "1");
            callbackResult("", reply, listener);
        }
    }

    /**
     * Makes no login check; the caller's extras are copied onto the AssistActivity intent, and the
     * stub forwards each of the three outcomes to the listener unchanged.
     */
    public void showUserInfo(final Bundle input, final OnResultListener listener)
    {
        Intent intent = AssistActivity.getIntent(this.context);
        intent.putExtras(input);
        intent.putExtra("activityResponse", new ActivityResponse(new IActivityResponse.Stub() {

            @Override
            public void onCancel()
            {
                callbackCancel("", listener);
            }

            @Override
            public void onError(int errcode, String errmsg)
            {
                callbackError("", errcode, errmsg, listener);
            }

            @Override
            public void onResult(Bundle reply)
            {
                callbackResult("", reply, listener);
            }
        }));
        this.context.startActivity(intent);
    }

    /**
     * A null listener is skipped, and anything the listener throws is logged and dropped, so a
     * failing listener never breaks the flow that called it; ptrn only prefixes the log.
     */
    final void callbackCancel(String ptrn, OnResultListener listener)
    {
        try
        {
            if (listener != null)
                listener.onCancel();
        }
        catch (Throwable e)
        {
            LOG.e(TAG, ptrn + " callback cancel failed(Throwable)", e);
        }
    }

    /**
     * errmsg may be null, as most callers in this class pass; the code and message are wrapped in
     * one ErrInfo.
     */
    final void callbackError(String ptrn, int errcode, String errmsg, OnResultListener listener)
    {
        try
        {
            if (listener != null)
                listener.onError(new ErrInfo(errcode, errmsg));
        }
        catch (Throwable e)
        {
            LOG.e(TAG, ptrn + "[error:" + errcode + "][message:" + errmsg + "] callback error failed(Throwable)", e);
        }
    }

    /**
     * Same null and Throwable handling as the other two callback helpers.
     */
    final void callbackResult(String ptrn, Bundle data, OnResultListener listener)
    {
        try
        {
            if (listener != null)
                listener.onResult(data);
        }
        catch (Throwable e)
        {
            LOG.e(TAG, ptrn + "[data:" + data + "] callback result failed(Throwable)", e);
        }
    }

    /**
     * extra is carried through to the final result; rcode 0 fetches the code or token, 2034, 2028,
     * 2014 and 2015 open the OAuth2 screen, and any other rcode goes back to the listener as the
     * error code.
     */
    private void doCheckForAuthorize(final Bundle input, final LoginInfo loginInfo, final Bundle extra, final OnResultListener listener)
    {
        String uid = loginInfo.getUid();
        String appId = KVUtils.get(input, "appId");
        String traceId = "";
        // traceId is always an empty string here; the answer arrives later in the listener below.
        this.agent.checkAppAuthed(uid, appId, traceId, new LoginAgent$OnCheckAppAuthedListener() {

            @Override
            public void onCheckAppAuthed(int rcode, String uid, String appId, String traceId)
            {
                String ptrn = "[rcode:" + rcode + "][uid:" + uid + "][appId:" + appId + "]";
                LOG.i(TAG, ptrn + " check authorized callback");
                if (rcode == 0)
                {
                    doGetTokenOrAuthCode(input, loginInfo, extra, listener);
                }
                else if (2034 == rcode || 2028 == rcode || 2014 == rcode || 2015 == rcode)
                {
                    /* 跳转到OAuth界面进行未授权提示 */
                    doOAuth2(input, loginInfo, listener);
                }
                else
                {
                    callbackError(ptrn, rcode, null, listener);
                }
            }
        });
    }

    /**
     * Asks the agent for a code using the stored uid and RTKT; error 1163 leads to
     * reauthentication and a retry rather than an error.
     */
    private void doGetAuthCode(final Bundle input, final LoginInfo loginInfo, final Bundle extra, final OnResultListener listener)
    {
        String uid = loginInfo.getUid();
        String sid = loginInfo.getRTKT();
        String appId = KVUtils.get(input, "appId");
        String traceId = "";
        this.agent.getAuthCode(uid, sid, appId, traceId, new LoginAgent$OnAuthCodeListener() {

            @Override
            public void onAuthCode(int rcode, String code)
            {
                /* 授权码不写入日志 */
                String ptrn = "[rcode:" + rcode + "][code:" + (TextUtils.isEmpty(code) ? "" : "***") + "]";
                LOG.i(TAG, ptrn + " get auth code callback");
                if (rcode == 0)
                {
                    Bundle reply = new Bundle();
                    /* 透传参数 */
                    if (extra != null)
                    {
                        // extra is copied first, so if it already holds an "authCode" key the
                        // fresh code written next replaces it.
                        reply.putAll(extra);
                    }
                    KVUtils.put(reply, "authCode", code);
                    callbackResult(ptrn, reply, listener);
                }
                else if (isNeedRelogin(rcode))
                {
                    doReloginByAuthenticate(input, loginInfo, listener);
                }
                else
                {
                    callbackError(ptrn, rcode, null, listener);
                }
            }
        });
    }

    /**
     * Like doGetAuthCode but also sends appKey; the success reply merges extra with openId, both
     * tokens and the expiry value.
     */
    private void doGetTokenImplicit(final Bundle input, final LoginInfo loginInfo, final Bundle extra, final OnResultListener listener)
    {
        String uid = loginInfo.getUid();
        String sid = loginInfo.getRTKT();
        String appId = KVUtils.get(input, "appId");
        String appKey = KVUtils.get(input, "appKey");
        String traceId = "";
        this.agent.getToken(uid, sid, appId, appKey, traceId, new LoginAgent$OnTokenListener() {

            @Override
            public void onToken(int rcode, String appId, String openId, String thirdId, String accessToken, String refreshToken, long expiresTime)
            {
                /* Token不写入日志 */
                String ptrn = "[rcode:" + rcode + "][appId:" + appId + "][openId:" + openId + "][thirdId:][accessToken:" + (TextUtils.isEmpty(accessToken) ? "" : "***") + "][refreshToken:" + (TextUtils.isEmpty(refreshToken) ? "" : "***") + "][expiresin:" + expiresTime + "]";
                LOG.i(TAG, ptrn + " get token callback");
                if (rcode == 0)
                {
                    Bundle reply = new Bundle();
                    /* 透传参数 */
                    if (extra != null)
                    {
                        reply.putAll(extra);
                    }
                    // "thirdId" is written as an empty string rather than the value given to
                    // onToken.
                    KVUtils.put(reply, "thirdId", "");
                    KVUtils.put(reply, "openId", openId);
                    KVUtils.put(reply, "accessToken", accessToken);
                    KVUtils.put(reply, "refreshToken", refreshToken);
                    // The agent's expiresTime is stored as a long under "expireTimeMillis" as is,
                    // with no conversion.
                    reply.putLong("expireTimeMillis", expiresTime);
                    callbackResult(ptrn, reply, listener);
                }
                else if (isNeedRelogin(rcode))
                {
                    doReloginByAuthenticate(input, loginInfo, listener);
                }
                else
                {
                    callbackError(ptrn, rcode, null, listener);
                }
            }
        });
    }

    /**
     * Only "code" selects the auth code; "token", "tkt", null or any other value falls to the
     * token request, e.g. responseType null leads to doGetTokenImplicit.
     */
    final void doGetTokenOrAuthCode(Bundle input, LoginInfo loginInfo, Bundle extra, OnResultListener listener)
    {
        String responseType = KVUtils.get(input, "responseType");
        if (TextUtils.equal(responseType, "code"))
        {
            doGetAuthCode(input, loginInfo, extra, listener);
        }
        else
        {
            doGetTokenImplicit(input, loginInfo, extra, listener);
        }
    }

    /**
     * username and password are null for a fresh login and filled in for a temporary account or an
     * OAuth2 relogin; only onResult is overridden, so cancel and error from the login screen reach
     * the listener directly.
     */
    final void doLoginForOAuth(final Bundle input, String username, String password, final OnResultListener listener)
    {
        final String appId = KVUtils.get(input, "appId");
        final String ptrn = "[appId" + appId + "][account:" + username + "]";
        try
        {
            Intent intent = new Intent(this.context, LoginActivity.class);
            // Copies the caller's "screenOrientation" entry from input onto the intent so the
            // screen opens in the requested orientation.
            KVUtils.put(intent, input, "screenOrientation");
            KVUtils.put(intent, "appId", appId);
            KVUtils.put(intent, "username", username);
            KVUtils.put(intent, "password", password);
            intent.putExtra("activityResponse", new ActivityResponse(new BasicActivityResponse(listener) {

                @Override
                public void onResult(Bundle reply)
                {
                    /* 处理登录返回结果 */
                    handleLoginCallback(input, reply, listener);
                }
            }));
            // NEW_TASK lets startActivity work when context is not an Activity; SINGLE_TOP reuses
            // the screen if it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any Exception from building or starting the intent becomes error -1 on the listener.
            LOG.e(TAG, ptrn + " start login activity failed(Exception)", e);
            callbackError(ptrn, -1, null, listener);
        }
    }

    /**
     * Shows the authorization screen for the stored uid and passes responseType along so the
     * screen knows what to return.
     */
    final void doOAuth2(final Bundle input, final LoginInfo loginInfo, final OnResultListener listener)
    {
        final String appId = KVUtils.get(input, "appId");
        String appKey = KVUtils.get(input, "appKey");
        final String uid = loginInfo.getUid();
        final String ptrn = "[uid" + uid + "][appId:" + appId + "]";
        try
        {
            Intent intent = new Intent(this.context, OAuth2Activity.class);
            KVUtils.put(intent, input, "screenOrientation");
            KVUtils.put(intent, "uid", uid);
            KVUtils.put(intent, "appId", appId);
            KVUtils.put(intent, "appKey", appKey);
            KVUtils.put(intent, input, "responseType");
            intent.putExtra("activityResponse", new ActivityResponse(new BasicActivityResponse(listener) {

                @Override
                public void onResult(Bundle reply)
                {
                    /* 要求重新登录时跳转到登录界面 */
                    if (112 == reply.getInt("responseCode", -1))
                    {
                        doLoginForOAuth(input, loginInfo.getUser(), loginInfo.getPwd(), listener);
                    }
                    else
                    {
                        callbackResult(ptrn, reply, listener);
                    }
                }
            }));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
        }
        catch (Exception e)
        {
            LOG.e(TAG, "[appId:" + appId + "][uid:" + uid + "] start oauth2 activity failed(Exception)", e);
            callbackError(ptrn, -1, null, listener);
        }
    }

    /**
     * Starts AuthenticateActivity with the LOGIN action; after success the stored login is read
     * again and the fetch retried with no extra, so earlier login reply fields are not carried
     * over.
     */
    final void doReloginByAuthenticate(final Bundle input, LoginInfo loginInfo, final OnResultListener listener)
    {
        final String uid = loginInfo.getUid();
        final String account = loginInfo.getUser();
        String appId = KVUtils.get(input, "appId");
        final String ptrn = "[uid:" + uid + "][account:" + account + "][appId:" + appId + "]";
        try
        {
            Intent intent = new Intent(this.context, AuthenticateActivity.class);
            intent.setAction("com.zalrelor.uac.LOGIN");
            KVUtils.put(intent, input, "screenOrientation");
            KVUtils.put(intent, "appId", appId);
            intent.putExtra("activityResponse", new ActivityResponse(new BasicActivityResponse(listener) {

                @Override
                public void onResult(Bundle reply)
                {
                    /* 重新登录成功，再次获取Token/授权码 */
                    LoginInfo newLoginInfo = persistence.getLoginInfo();
                    doGetTokenOrAuthCode(input, newLoginInfo, null, listener);
                }

            }));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
        }
        catch (Exception e)
        {
            LOG.e(TAG, ptrn + " start authenticate activity failed(Exception)", e);
            callbackError(ptrn, -1, null, listener);
        }
    }

    /**
     * Uses the LOGOUT action; whatever the result, onResult goes on to a blank login screen with
     * no stored credentials.
     */
    private void doReloginBySwitchAccount(final Bundle input, final LoginInfo loginInfo, final OnResultListener listener)
    {
        String appId = KVUtils.get(input, "appId");
        String uid = loginInfo.getUid();
        final String ptrn = "[uid:" + uid + "][account:" + loginInfo.getUser() + "][appId:" + appId + "]";
        try
        {
            Intent intent = new Intent(this.context, AuthenticateActivity.class);
            intent.setAction("com.zalrelor.uac.LOGOUT");
            KVUtils.put(intent, input, "screenOrientation");
            KVUtils.put(intent, "appId", appId);
            intent.putExtra("activityResponse", new ActivityResponse(new BasicActivityResponse(listener) {

                @Override
                public void onResult(Bundle reply)
                {
                    /* 退出后跳转到登录界面 */
                    doLoginForOAuth(input, null, null, listener);
                }
            }));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
        }
        catch (Exception e)
        {
            LOG.e(TAG, "[appId:" + appId + "][uid:" + uid + "] start oauth2 activity failed(Exception)", e);
            callbackError(ptrn, -1, null, listener);
        }
    }

    /**
     * Joins declared method names with ";", e.g. three methods a, b, c give "a;b;c";
     * getDeclaredMethods includes private helpers and skips inherited ones. Used only for the log
     * in invoke.
     */
    private String getMethods()
    {
        StringBuffer buf = new StringBuffer(128);
        Method[] methods = getClass().getDeclaredMethods();
        boolean firstItemFlag = true;
        for (int i = 0; i < methods.length; i++)
        {
            if (firstItemFlag)
            {
                firstItemFlag = false;
            }
            else
            {
                buf.append(";");
            }
            buf.append(methods[i].getName());
        }
        return buf.toString();
    }

    /**
     * Runs when the login screen returns; it reads the stored login afresh and reports 5004 if
     * none was saved. The login reply is passed on as extra, so its fields appear in the final
     * token or code result.
     */
    final void handleLoginCallback(Bundle input, Bundle reply, OnResultListener listener)
    {
        String appId = KVUtils.get(input, "appId");
        LoginInfo loginInfo = this.persistence.getLoginInfo();
        if (loginInfo == null)
        {
            callbackError("", 5004, null, listener);
        }
        else
        {
            String responseType = KVUtils.get(input, "responseType");
            // A ticket request is answered from stored data alone, with no authorization check or
            // network call.
            if (TextUtils.equal(responseType, "tkt"))
            {
                doGetTicket(loginInfo, listener);
            }
            else if (!isUserAuthorizeRequired(appId))
            {
                doGetTokenOrAuthCode(input, loginInfo, reply, listener);
            }
            else
            {
                doCheckForAuthorize(input, loginInfo, reply, listener);
            }
        }
    }

    /**
     * Only rcode 1163 triggers reauthentication; every other nonzero rcode goes back as an error.
     */
    final boolean isNeedRelogin(int rcode)
    {
        return (1163 == rcode);
    }

    private boolean isTemporaryAccount(String username)
    {
        // Null or empty names give false; a name like "CT123" gives true.
        return (!TextUtils.isEmpty(username) && username.startsWith("CT"));
    }

    /**
     * Builds the same "uid"/"sid" reply as getDefaultSession from the freshly stored login.
     */
    private void doGetTicket(LoginInfo loginInfo, OnResultListener listener) {
        Bundle reply = new Bundle();
        KVUtils.put(reply, "uid", loginInfo.getUid());
        KVUtils.put(reply, "sid", loginInfo.getRTKT());
        callbackResult("", reply, listener);
    }

    /**
     * appId "101abc" skips the check; null, empty or "202x" require it.
     */
    private boolean isUserAuthorizeRequired(String appId)
    {
        return (TextUtils.isEmpty(appId) || !appId.startsWith("101"));
    }

    /**
     * Non-static so it can use the outer callback helpers; each event is forwarded to the listener
     * by default, and the launchers override onResult alone to continue their flow.
     */
    class BasicActivityResponse extends IActivityResponse.Stub {

        private OnResultListener listener = null;

        public BasicActivityResponse(OnResultListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onCancel()
        {
            callbackCancel("", listener);
        }

        @Override
        public void onError(int errcode, String errmsg)
        {
            callbackError("", errcode, errmsg, listener);
        }

        @Override
        public void onResult(Bundle reply)
        {
            callbackResult("", reply, listener);
        }
    }
}

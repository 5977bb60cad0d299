/*
 * Logs the user out, sending the request only when the account is temporary or the captured
 * password passes the agent's validatePassword. After sending, it clears the stored login info,
 * drops the cached user info for uid, and broadcasts a logout message when isSSO is set. It then
 * sets rcode 0 and reports a logout event. A failed password check yields rcode 1103 and changes
 * nothing, while an exception leaves -1. The listener, if not null, gets rcode and the uid.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;

class LoginAgent$6 implements Runnable {

    final LoginAgent loginAgent;

    final String val$password;

    final String val$uid;

    final String val$sessionId;

    final LoginAgent$OnLogoutListener val$listener;

    LoginAgent$6(LoginAgent loginAgent, String val$password,
            String val$uid, String val$sessionId, LoginAgent$OnLogoutListener val$listener) {
        this.loginAgent = loginAgent;
        this.val$password = val$password;
        this.val$uid = val$uid;
        this.val$sessionId = val$sessionId;
        this.val$listener = val$listener;
    }

    @Override
    public void run() {
        int rcode = -1;
        try {
            // 临时的账户就不需要验证密码了
            if (loginAgent.isTemporaryAccount() 
                    || loginAgent.validatePassword(val$password)) {
                RequestBuilder.Requester requester = loginAgent.requestBuilder
                        .buildLogoutRequest(val$uid, val$sessionId);
                // The server's reply code is only logged below; local state is cleared and rcode
                // set to 0 whatever it is.
                requester.execute();
                com.zalrelor.uac.android.common.util.LOG.i("LoginAgent",
                        "[uid:" + val$uid + "][sessionId:"
                                + val$sessionId + "] logout("
                                + requester.getRcode() + ")");
                // If any of these cleanup steps throws, rcode stays -1 while the steps before it
                // have already taken effect.
                loginAgent.persistence.clearLoginInfo();
                loginAgent.persistence.removeUserInfo(val$uid);
                if (loginAgent.isSSO) {
                    loginAgent.sendMessage("com.zalrelor.uac.LOGOUT");
                }
                rcode = 0;
                com.zalrelor.uac.android.common.util.DataEyeUtils.report(
                        "com.dataeye.DCAccount",
                        "logout");
            } else {
                com.zalrelor.uac.android.common.util.LOG
                        .e("LoginAgent", "[uid:" + val$uid 
                                + "][sessionId:" + val$sessionId
                                + "] logout password mismatch");
                rcode = 1103;
            }
        } catch (Exception e) {
            com.zalrelor.uac.android.common.util.LOG
                    .e("LoginAgent", "[uid:" + val$uid 
                            + "][sessionId:" + val$sessionId
                            + "] logout failed(Exception)", e);
        } finally {
            if (val$listener != null) {
                val$listener.onLogout(rcode, val$uid);
            }
        }
    }
}

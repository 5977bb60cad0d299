/*
 * Binds a third-party id to a user. It builds the request from the app id, uid and third id,
 * executes it, and on success reads OpenID, AccessToken, RefreshToken and Expiresin from the
 * response. The listener, if not null, always receives the captured thirdId plus rcode. rcode is
 * -1 after an exception, the server code on failure, or 0 on success. The token fields stay null
 * and expiresIn stays 0 unless the success branch reads them.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;

class LoginAgent$4 implements Runnable {

    final LoginAgent loginAgent;

    final String val$appId;

    final String val$uid;

    final String val$thirdId;

    final LoginAgent$OnBindThirdListener val$listener;

    LoginAgent$4(LoginAgent loginAgent, String val$appId, String val$uid,
            String val$thirdId, LoginAgent$OnBindThirdListener val$listener) {
        this.loginAgent = loginAgent;
        this.val$appId = val$appId;
        this.val$uid = val$uid;
        this.val$thirdId = val$thirdId;
        this.val$listener = val$listener;
    }

    @Override
    public void run() {
        int rcode = -1;
        String openId = null;
        String accessToken = null;
        String refreshToken = null;
        // 0 is also what the listener gets on failure or exception, so only rcode tells that case
        // apart from a real zero expiry.
        long expiresIn = 0;
        try {
            RequestBuilder.Requester requester = loginAgent.requestBuilder
                    .buildBindThirdRequest(val$appId, val$uid, val$thirdId);
            requester.execute("https://usermgr.example/UserManage/usermgrnewprofilter/");
            if (!requester.isOK()) {
                com.zalrelor.uac.android.common.util.LOG
                        .e("LoginAgent",
                                "[appId:" + val$appId 
                                + "][uid:" + val$uid 
                                + "][thirdId:" + val$thirdId
                                + "] bind third failed("
                                + requester.getRcode() + ")");
                rcode = requester.getRcode();
            } else {
                openId = requester.getString("OpenID");
                accessToken = requester
                        .getString("AccessToken");
                refreshToken = requester
                        .getString("RefreshToken");
                // Long.valueOf throws if Expiresin is missing or not a number. The catch then logs
                // it, and the listener gets rcode -1 together with the openId and tokens already
                // read above.
                expiresIn = Long.valueOf(requester
                        .getString("Expiresin"));
                rcode = 0;
            }
        } catch (Exception e) {
            com.zalrelor.uac.android.common.util.LOG
                    .e("LoginAgent",
                            "[appId:" + val$appId 
                            + "][uid:" + val$uid 
                            + "][thirdId:" + val$thirdId
                            + "] bind third failed(Exception)",
                            e);
        } finally {
            if (val$listener != null) {
                val$listener.onBindThird(rcode, val$thirdId, openId,
                        accessToken, refreshToken, expiresIn);
            }
        }
    }
}

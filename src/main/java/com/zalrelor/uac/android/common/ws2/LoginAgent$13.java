/*
 * Obtains an access token in two round trips on a Runnable and hands every result field to an
 * OnTokenListener. run first sends a request-token request with the app key and reads Authcode. It
 * then sends an access-token request carrying that code and reads AccessToken, RefreshToken,
 * Expiresin and OwnId. The second call runs only after the first reply is OK, because it needs the
 * code. Whichever step fails decides the rc that is reported.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$13 implements Runnable {
    final LoginAgent this$0;
    final String tappId;
    final String tappKey;
    final LoginAgent$OnTokenListener tlistener;
    final String tscope;
    final String tsessionId;
    final String tuid;

    LoginAgent$13(LoginAgent loginAgent, String uid, String sessionId, String appId, String appKey, String scope, LoginAgent$OnTokenListener listener) {
        this.this$0 = loginAgent;
        this.tuid = uid;
        this.tsessionId = sessionId;
        this.tappId = appId;
        this.tappKey = appKey;
        this.tscope = scope;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        // Each result stays null, and expiresin stays 0, unless the second reply is OK; userId is
        // filled in last, from tuid.
        String ownId = null;
        String userId = null;
        int rc = -1;
        String accessToken = null;
        String refreshToken = null;
        long expiresin = 0;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildRequestTokenRequest(this.tuid, this.tsessionId, this.tappId, this.tappKey, this.tscope);
            req.execute();
            if (req.isOK()) {
                // exchange the auth code for the access token
                String authCode = req.getString("Authcode");
                // req is reused, so a failure in the branch below logs and reports the rcode of
                // the access-token reply, not of the first one.
                req = this.this$0.requestBuilder.buildAccessTokenRequest(this.tuid, this.tsessionId, this.tappId, this.tappKey, this.tscope, authCode);
                req.execute();
                if (req.isOK()) {
                    accessToken = req.getString("AccessToken");
                    refreshToken = req.getString("RefreshToken");
                    String s = req.getString("Expiresin");
                    ownId = req.getString("OwnId");
                    // A missing or non-numeric Expiresin makes Long.valueOf throw. The catch then
                    // leaves rc at -1 while accessToken, refreshToken and ownId already hold their
                    // values, so the listener receives them with rc -1, userId null and expiresin
                    // 0.
                    expiresin = Long.valueOf(s).longValue();
                    userId = this.tuid;
                    rc = 0;
                } else {
                    LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][scope:" + this.tscope + "] access token third failed(" + req.getRcode() + ")");
                    rc = req.getRcode();
                }
            } else {
                LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][scope:" + this.tscope + "] request token third failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][scope:" + this.tscope + "] get token third failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onToken(rc, this.tappId, userId, ownId, accessToken, refreshToken, expiresin);
            }
        }
    }
}

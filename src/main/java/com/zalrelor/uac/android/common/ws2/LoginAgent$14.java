/*
 * Obtains an access token in one round trip on a Runnable, without the auth-code exchange of
 * LoginAgent$13, and reports to an OnTokenListener with the same argument order. run builds a
 * direct request-token request from uid, session, app id, app key and scope. An OK reply supplies
 * AccessToken, RefreshToken, Expiresin and OwnId. A non-OK reply reports the server's rcode with
 * every string null and expiresin 0.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$14 implements Runnable {
    final LoginAgent this$0;
    final String tappId;
    final String tappKey;
    final LoginAgent$OnTokenListener tlistener;
    final String tscope;
    final String tsessionId;
    final String tuid;

    LoginAgent$14(LoginAgent loginAgent, String uid, String sessionId, String appId, String appKey, String scope, LoginAgent$OnTokenListener listener) {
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
        String ownId = null;
        String userId = null;
        int rc = -1;
        String accessToken = null;
        String refreshToken = null;
        long expiresin = 0;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildRequestTokenDirectlyRequest(this.tuid, this.tsessionId, this.tappId, this.tappKey, this.tscope);
            req.execute();
            if (req.isOK()) {
                accessToken = req.getString("AccessToken");
                refreshToken = req.getString("RefreshToken");
                String s = req.getString("Expiresin");
                ownId = req.getString("OwnId");
                // If Expiresin cannot be parsed, Long.valueOf throws before rc and userId are set,
                // so the listener gets rc -1 together with the token strings already read.
                expiresin = Long.valueOf(s).longValue();
                // userId echoes the caller's uid and is set only on success, so failures pass
                // null.
                userId = this.tuid;
                rc = 0;
            } else {
                LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][scope:" + this.tscope + "] request token directly failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][scope:" + this.tscope + "] request token directly failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onToken(rc, this.tappId, userId, ownId, accessToken, refreshToken, expiresin);
            }
        }
    }
}

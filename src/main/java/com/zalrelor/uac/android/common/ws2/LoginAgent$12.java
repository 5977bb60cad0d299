/*
 * Requests an auth code for a user session, app and scope on a Runnable and passes the result to
 * an OnAuthCodeListener. run builds a request-token request with no app key and executes it. An OK
 * reply supplies the Authcode field, reported with code 0. A non-OK reply reports the server's
 * rcode with a null code.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$12 implements Runnable {
    final LoginAgent this$0;
    final String tappId;
    final LoginAgent$OnAuthCodeListener tlistener;
    final String tscope;
    final String tsessionId;
    final String tuid;

    LoginAgent$12(LoginAgent loginAgent, String uid, String sessionId, String appId, String scope, LoginAgent$OnAuthCodeListener listener) {
        this.this$0 = loginAgent;
        this.tuid = uid;
        this.tsessionId = sessionId;
        this.tappId = appId;
        this.tscope = scope;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        int rc = -1;
        String authCode = null;
        try {
            // The fourth argument, the app key, is null here. LoginAgent$13 passes a key to the
            // same builder and then goes on to exchange the returned code for a token.
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildRequestTokenRequest(this.tuid, this.tsessionId, this.tappId, null, this.tscope);
            req.execute();
            if (req.isOK()) {
                authCode = req.getString("Authcode");
                rc = 0;
            } else {
                LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][scope:" + this.tscope + "] request auth code failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][scope:" + this.tscope + "] auth code failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onAuthCode(rc, authCode);
            }
        }
    }
}

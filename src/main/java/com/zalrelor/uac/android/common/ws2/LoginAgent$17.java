/*
 * Sends a username and an auth code to the server for validation on a Runnable and reports the
 * status to an OnValidateAuthCodeListener. run builds the request through the owning LoginAgent's
 * requestBuilder and executes it. An OK reply yields 0, a non-OK reply its rcode, and an exception
 * -1. Only the code is reported, so the listener cannot tell which username or code a result
 * belongs to unless it keeps them itself.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$17 implements Runnable {
    final LoginAgent this$0;
    final String tauthCode;
    final LoginAgent$OnValidateAuthCodeListener tlistener;
    final String tusername;

    LoginAgent$17(LoginAgent loginAgent, String username, String authCode, LoginAgent$OnValidateAuthCodeListener listener) {
        this.this$0 = loginAgent;
        this.tusername = username;
        this.tauthCode = authCode;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        int rc = -1;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildValidateAuthCodeRequest(this.tusername, this.tauthCode);
            req.execute();
            if (!req.isOK()) {
                LOG.e("LoginAgent", "[username:" + this.tusername + "] validate token failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            } else {
                rc = 0;
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[username:" + this.tusername + "] validate token failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onValidateAuthCode(rc);
            }
        }
    }
}

/*
 * Asks the server, on a Runnable, to issue an auth code for a username and app, and reports only a
 * status code. run executes the request built by the owning LoginAgent's requestBuilder. An OK
 * reply gives 0, a non-OK reply gives its rcode, and an exception leaves -1. No field of the reply
 * is read, so the listener receives the status alone.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$15 implements Runnable {
    final LoginAgent this$0;
    final String appId;
    final LoginAgent$OnRequestAuthCodeListener tlistener;
    final String tusername;

    LoginAgent$15(LoginAgent loginAgent, String username, String appId, LoginAgent$OnRequestAuthCodeListener listener) {
        this.this$0 = loginAgent;
        this.tusername = username;
        this.appId = appId;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        int rc = -1;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildRequestAuthCodeRequest(this.tusername, this.appId);
            req.execute();
            // The log line names the username but not appId, so failures for different apps look
            // alike in the log.
            if (!req.isOK()) {
                LOG.e("LoginAgent", "[username:" + this.tusername + "] request authCode failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            } else {
                rc = 0;
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[username:" + this.tusername + "] request authCode failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onRequestAuthCode(rc);
            }
        }
    }
}

/*
 * Checks on a background Runnable whether an app is authorized for a user and scope, then reports
 * the outcome. run builds a check-auth request through the owning LoginAgent's requestBuilder and
 * executes it. An OK reply maps to 0 and a non-OK reply to the server's rcode. That code goes to
 * the listener along with the uid, appId and scope that were passed in.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$11 implements Runnable {
    final LoginAgent this$0;
    final String tappId;
    final LoginAgent$OnCheckAppAuthedListener tlistener;
    final String tscope;
    final String tuid;

    LoginAgent$11(LoginAgent loginAgent, String uid, String appId, String scope, LoginAgent$OnCheckAppAuthedListener listener) {
        this.this$0 = loginAgent;
        this.tuid = uid;
        this.tappId = appId;
        this.tscope = scope;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        // This stays -1 only when an exception is thrown before either branch assigns it, for
        // example while building or executing the request.
        int rc = -1;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildCheckAuthRequest(this.tuid, this.tappId, this.tscope);
            req.execute();
            if (!req.isOK()) {
                LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][tscope:" + this.tscope + "] check app auth failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            } else {
                rc = 0;
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[uid:" + this.tuid + "][appId:" + this.tappId + "][tscope:" + this.tscope + "] check app auth failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onCheckAppAuthed(rc, this.tuid, this.tappId, this.tscope);
            }
        }
    }
}

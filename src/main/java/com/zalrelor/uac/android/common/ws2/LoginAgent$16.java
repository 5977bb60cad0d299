/*
 * Sends the request built by buildFindPwdAuthCodeRequest for a username on a Runnable and reports
 * only a status code to an OnRequestAuthCodeListener, the same listener type LoginAgent$15 uses.
 * The request takes no app id. An OK reply gives 0, a non-OK reply its rcode, and an exception -1.
 * Nothing else in the reply is read, so callers sharing one listener with LoginAgent$15 cannot
 * tell the two requests apart by the callback.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$16 implements Runnable {
    final LoginAgent this$0;
    final LoginAgent$OnRequestAuthCodeListener tlistener;
    final String tusername;

    LoginAgent$16(LoginAgent loginAgent, String username, LoginAgent$OnRequestAuthCodeListener listener) {
        this.this$0 = loginAgent;
        this.tusername = username;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        int rc = -1;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildFindPwdAuthCodeRequest(this.tusername);
            req.execute();
            if (!req.isOK()) {
                LOG.e("LoginAgent", "[username:" + this.tusername + "] request findpwd authCode failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            } else {
                rc = 0;
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[username:" + this.tusername + "] request findpwd authCode failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onRequestAuthCode(rc);
            }
        }
    }
}

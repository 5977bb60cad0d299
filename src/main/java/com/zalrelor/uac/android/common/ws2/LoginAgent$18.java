/*
 * Registers an account with an app id, user name and pwdMD5 on a Runnable and reports the result
 * to an OnRegisterListener. run sends the request built by the owning LoginAgent's requestBuilder.
 * OK maps to 0, a non-OK reply to its rcode, and an exception to -1. The listener receives the
 * same user and pwdMD5 that were passed in, whatever the outcome, because nothing is read from the
 * reply.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$18 implements Runnable {
    final LoginAgent this$0;
    final String tappId;
    final LoginAgent$OnRegisterListener tlistener;
    final String tuser;
    final String pwdMD5;

    LoginAgent$18(LoginAgent loginAgent, String appId, String user, String pwdMD5, LoginAgent$OnRegisterListener listener) {
        this.this$0 = loginAgent;
        this.tappId = appId;
        this.tuser = user;
        this.pwdMD5 = pwdMD5;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        int rc = -1;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildRegisterRequest(this.tappId, this.tuser, this.pwdMD5);
            req.execute();
            if (!req.isOK()) {
                // Only tappId and user are logged; pwdMD5 is left out of both log lines.
                LOG.e("LoginAgent", "[tappId:" + this.tappId + "][user:" + this.tuser + "] register failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            } else {
                rc = 0;
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[tappId:" + this.tappId + "][user:" + this.tuser + "] register failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onRegister(rc, this.tuser, this.pwdMD5);
            }
        }
    }
}

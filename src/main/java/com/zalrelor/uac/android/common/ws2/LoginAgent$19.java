/*
 * Registers an account from an app id alone on a Runnable and reports to an OnRegisterListener,
 * the same listener type LoginAgent$18 uses. Here the server supplies the credentials. An OK reply
 * carries NickName and Password, which reach the listener as user and pwd with code 0.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.LOG;

class LoginAgent$19 implements Runnable {
    final LoginAgent this$0;
    final String tappId;
    final LoginAgent$OnRegisterListener tlistener;

    LoginAgent$19(LoginAgent loginAgent, String appId, LoginAgent$OnRegisterListener listener) {
        this.this$0 = loginAgent;
        this.tappId = appId;
        this.tlistener = listener;
    }

    @Override
    public void run() {
        int rc = -1;
        // Both stay null unless the reply is OK, so on a non-OK rcode or on -1 the listener gets a
        // null user and a null pwd.
        String user = null;
        String pwd = null;
        try {
            RequestBuilder.Requester req = this.this$0.requestBuilder.buildLightRegisterRequest(this.tappId);
            req.execute();
            if (req.isOK()) {
                user = req.getString("NickName");
                pwd = req.getString("Password");
                rc = 0;
            } else {
                LOG.e("LoginAgent", "[appId:" + this.tappId + "] register lightly failed(" + req.getRcode() + ")");
                rc = req.getRcode();
            }
        } catch (Exception e) {
            LOG.e("LoginAgent", "[appId:" + this.tappId + "] register lightly failed(Exception)", e);
        } finally {
            // the listener is told on every path; failures report -1
            if (this.tlistener != null) {
                this.tlistener.onRegister(rc, user, pwd);
            }
        }
    }
}

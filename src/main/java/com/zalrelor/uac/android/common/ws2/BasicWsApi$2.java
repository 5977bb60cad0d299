/*
 * Performs a third-party login: rundo builds the request from account, password and app id,
 * executes it, and on success reads the thirdid, uid and access_token strings from the reply. It
 * logs the timing and, on success, the third id and uid but not the token. In finally it hands
 * everything to a BasicWsApi$2$1 built with the api's handler and listener.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$2 extends Executor.RunNoThrowable {
    final BasicWsApi api;
    final String account;
    final String password;
    final String appId;
    final String prefix;
    final BasicWsApi$OnLoginThirdListener listener;

    BasicWsApi$2 (BasicWsApi api, final String functionName,String account, String password, String appId,String prefix,
                          BasicWsApi$OnLoginThirdListener onLoginThirdListener) {
        super(functionName);
        this.api=api;
        this.account=account;
        this.password=password;
        this.appId=appId;
        this.prefix=prefix;
        this.listener=onLoginThirdListener;
    }

    @Override
    public void rundo() {
        String accessToken = null;
        String thirdId = null;
        // Starts at -1, so an exception reaches the listener as -1 with all three strings null; a
        // non-ok reply carries the agent's code instead.
        int rcode = -1;
        long startTime = System.currentTimeMillis();
        String uid = null;
        try {
            HTTPAgent agent = this.api.requestBuilder.buildLoginThird(this.account, this.password, this.appId);
            agent.execute();
            long elapsed = System.currentTimeMillis() - startTime;
            if (agent.ok()) {
                thirdId = agent.getString("thirdid");
                uid = agent.getString("uid");
                accessToken = agent.getString("access_token");
                rcode = 0;
                LOG.i("BasicWsApi", this.prefix + "[millis:" + elapsed + "] login third ok(" + thirdId +","+ uid + ")");
            } else {
                rcode = agent.getRcode();
                LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] login third failed(" + rcode + ")");
            }
        } catch (Exception e) {
            long elapsed2 = System.currentTimeMillis() - startTime;
            LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed2 + "] login third failed(Exception)", e);
        } finally {
            // Runs in finally, so one result object is created per rundo whether the request
            // succeeds, fails or throws.
            new BasicWsApi$2$1(this, this.prefix, this.api.handler, this.listener, rcode, thirdId, uid, accessToken).exec();
        }
    }

}

/*
 * Runs a change-password request as a task: rundo builds the request from the api's requestBuilder
 * with the user, session, old and new digests and app id, then executes it. It logs the outcome
 * with the elapsed milliseconds and hands the result code to a BasicWsApi$13$1 built with the
 * api's handler and listener.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$13 extends Executor.RunNoThrowable {
    final BasicWsApi api;
    final String uid;
    final String sid;
    final String oldmd5;
    final String newmd5;
    final String appId;
    final String prefix;
    final BasicWsApi$OnCommonListener listener;

    BasicWsApi$13(BasicWsApi api, final String name, String uid, String sid, String oldmd5, String newmd5,
            String appId, String prefix, BasicWsApi$OnCommonListener listener) {
        super(name);
        this.api = api;
        this.uid = uid;
        this.sid = sid;
        this.oldmd5 = oldmd5;
        this.newmd5 = newmd5;
        this.appId = appId;
        this.prefix = prefix;
        this.listener = listener;
    }

    @Override
    public void rundo() {
        // Stays -1 when building or executing the request throws, so the listener sees -1 for an
        // exception, the agent's code for a non-ok reply, and 0 only when agent.ok() holds.
        int rcode = -1;
        long startTime = System.currentTimeMillis();
        try {
            HTTPAgent agent = this.api.requestBuilder.buildSetPwd(this.uid, this.sid, this.oldmd5, this.newmd5, this.appId);
            agent.execute();
            long elapsed = System.currentTimeMillis() - startTime;
            if (agent.ok()) {
                rcode = 0;
                LOG.i("BasicWsApi", this.prefix + "[millis:" + elapsed + "] change password result(" + rcode + ")");
            } else {
                rcode = agent.getRcode();
                LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] change password failed(" + rcode + ")");
            }
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - startTime;
            LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] change password failed(Exception)", e);
        } finally {
            // Sits in finally, so a result object is created on success, on a server error code
            // and after an exception; a thrown exception, for example, delivers rcode -1.
            new BasicWsApi$13$1(this, this.prefix, this.api.handler, this.listener, rcode).exec();
        }
    }
}

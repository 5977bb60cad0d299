/*
 * Fetches a user's total score: rundo builds the request from uid, session id and app id, executes
 * it, and on success reads the total_score integer and logs the timing. In finally it passes the
 * code and score to a BasicWsApi$15$1 built with the api's handler and listener.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$15 extends Executor.RunNoThrowable {

    final BasicWsApi api;
    final BasicWsApi$OnTotalScoreListener listener;
    final String appId;
    final String prefix;
    final String sid;
    final String uid;

    BasicWsApi$15 (BasicWsApi api, final String name, String uid,String sid, String appId,String prefix,
                   BasicWsApi$OnTotalScoreListener listener ) {
        super(name);
        this.api=api;
        this.uid=uid;
        this.sid=sid;
        this.appId=appId;
        this.prefix=prefix;
        this.listener=listener;
    }

    @Override
    public void rundo() {
        // Defaults used when the request throws are rcode -1 and totalScore 0. A non-ok reply sets
        // rcode from the agent but leaves totalScore at 0, so callers must check rcode before
        // trusting the score.
        int rcode = -1;
        long startTime = System.currentTimeMillis();
        int totalScore = 0;
        try {
            HTTPAgent agent = this.api.requestBuilder.buildGetTotalScore(this.uid, this.sid, this.appId);
            agent.execute();
            long elapsed = System.currentTimeMillis() - startTime;
            if (agent.ok()) {
                totalScore = agent.getInt("total_score");
                rcode = 0;
                LOG.i("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get total score ok(" + totalScore + ")");
            } else {
                rcode = agent.getRcode();
                LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get total score failed(" + rcode + ")");
            }
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - startTime;
            LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get total score failed(Exception)", e);
        } finally {
            new BasicWsApi$15$1(this, this.prefix, this.api.handler, this.listener, rcode, totalScore).exec();
        }
    }

}

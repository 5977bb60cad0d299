/*
 * Holds a total-score result and in callback() passes the result code and score to the
 * BasicWsApi$15 task's total-score listener; on any failure the task supplies a score of 0.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$15$1 extends BasicWsApi$CallbackHandler {
    final int rcode;
    final BasicWsApi$15 outer;
    final int totalScore;

    BasicWsApi$15$1(BasicWsApi$15 outer,String name, Handler handler, BasicWsApi$OnListener listener, int rcode, int totalScore) {
        super(name,handler,listener);
        this.outer = outer;
        this.rcode = rcode;
        this.totalScore = totalScore;
    }

    @Override
    protected void callback() {
        this.outer.listener.onDone(this.rcode, this.totalScore);
    }
}

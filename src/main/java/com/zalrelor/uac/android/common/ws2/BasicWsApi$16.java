/*
 * Loads one page of exchange records: rundo builds the request from user, session, app id, an
 * empty string and the three paging values, then executes it. On success it takes the agent's
 * bundles as the record list. The outcome is logged with the elapsed milliseconds, and finally
 * hands the code and list to a BasicWsApi$16$1 tied to the api's handler and listener.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

import java.util.List;

class BasicWsApi$16 extends Executor.RunNoThrowable {
    final BasicWsApi api;
    final BasicWsApi$OnBundlesListener listener;
    final String appId;
    final String prefix;
    final String sid;
    final String uid;
    /**
     * pageOffset, pageSize and pageNum are forwarded to buildGetExchangeRecords in that order,
     * with no range checks in this class.
     */
    final int pageOffset;
    final int pageSize;
    final int pageNum;

    BasicWsApi$16 (BasicWsApi api, final String name, String uid,String sid,String appid, int pageOffset, int pageSize, int pageNum, String prefix,
                   BasicWsApi$OnBundlesListener onBundlesListener) {
        super(name);
        this.api=api;
        this.uid=uid;
        this.sid=sid;
        this.appId=appid;
        this.pageOffset=pageOffset;
        this.pageSize=pageSize;
        this.pageNum=pageNum;
        this.prefix=prefix;
        this.listener=onBundlesListener;
    }

    @Override
    public void rundo() {
        // Failure defaults: an exception leaves rcode at -1 and the list null, and a non-ok reply
        // sets rcode from the agent while the list stays null.
        int rcode = -1;
        List exchangerRecords = null;
        long startTime = System.currentTimeMillis();
        try {
            HTTPAgent agent = this.api.requestBuilder.buildGetExchangeRecords(this.uid, this.sid,this.appId,"", this.pageOffset,pageSize,pageNum);
            agent.execute();
            long elapsed = System.currentTimeMillis() - startTime;
            if (agent.ok()) {
                exchangerRecords = agent.getBundles();
                rcode = 0;
                LOG.i("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get exchange records ok(" + exchangerRecords.size() + ")");
            } else {
                rcode = agent.getRcode();
                LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get exchange records failed(" + rcode + ")");
            }
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - startTime;
            LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get exchange records failed(Exception)", e);
        } finally {
            new BasicWsApi$16$1(this, this.prefix, this.api.handler, this.listener, rcode, exchangerRecords).exec();
        }
    }
}

/*
 * Loads one page of consume records in the same way as the exchange-records task, but calls
 * buildGetConsumeRecords. rundo builds the request from user, session, app id, an empty string and
 * the paging values, executes it, and on success uses the agent's bundles as the list. The timing
 * is logged, and finally passes the code and list to a BasicWsApi$17$1 built with the api's
 * handler.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

import java.util.List;

class BasicWsApi$17 extends Executor.RunNoThrowable {

    final BasicWsApi api;
    final BasicWsApi$OnBundlesListener listener;
    final String appId;
    final String prefix;
    final String sid;
    final String uid;
    /**
     * The paging values are forwarded to the request builder in the order offset, size, number,
     * with no range checks here.
     */
    final int pageOffset;
    final int pageSize;
    final int pageNum;

    BasicWsApi$17 (BasicWsApi api, final String name, String uid,String sid,String appid,
                   int pageOffset,int pageSize, int pageNum,String prefix,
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
        // rcode -1 and a null list are what the listener receives if building or executing the
        // request throws.
        int rcode = -1;
        long startTime = System.currentTimeMillis();
        // measured once the request completes or throws
        long elapsed = 0;
        List consumeRecords = null;
        try {
            HTTPAgent agent = this.api.requestBuilder.buildGetConsumeRecords(this.uid, this.sid,this.appId,"", this.pageOffset,pageSize,pageNum);
            agent.execute();
            elapsed = System.currentTimeMillis() - startTime;
            if (agent.ok()) {
                consumeRecords = agent.getBundles();
                rcode = 0;
                LOG.i("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get consume records ok(" + consumeRecords.size() + ")");
            } else {
                rcode = agent.getRcode();
                LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get consume records failed(" + rcode + ")");
            }
        } catch (Exception e) {
            elapsed = System.currentTimeMillis() - startTime;
            LOG.e("BasicWsApi", this.prefix + "[millis:" + elapsed + "] get consume records failed(Exception)", e);
        } finally {
            // Because this runs in finally, the result object is created for success, for a non-ok
            // reply carrying the agent's code, and for exceptions.
            new BasicWsApi$17$1(this, this.prefix, this.api.handler, this.listener, rcode, consumeRecords).exec();
        }
    }

}

/*
 * Requests basic user info for a uid, sid and app id, and answers through an OnBundleListener. A
 * failed response yields the agent's code and no Bundle, a good one yields 0 and the response
 * Bundle, and an exception yields -1. The outcome and elapsed time are logged before the finally
 * block wraps the result in a callback for the API's handler.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$5
  extends Executor.RunNoThrowable
{
  final BasicWsApi this$0;
  final String val$uid;
  final String val$sid;
  final String val$appId;
  final String val$prefix;
  final BasicWsApi$OnBundleListener val$listener;
  
  BasicWsApi$5(BasicWsApi api, String name, String uid, String sid, String appId, String prefix, BasicWsApi$OnBundleListener listener)
  {
    super(name);
    this.this$0 = api;
    this.val$uid = uid;
    this.val$sid = sid;
    this.val$appId = appId;
    this.val$prefix = prefix;
    this.val$listener = listener;
  }
  
  @Override
  public void rundo()
  {
    int rcode = -1;
    Bundle userInfo = null;
    // The start time is taken before the request is built, so the logged millis include request
    // construction as well as execution.
    long start = System.currentTimeMillis();
    try
    {
      HTTPAgent agent = this.this$0.requestBuilder.buildGetBasicUserInfo(this.val$uid, this.val$sid, this.val$appId);
      agent.execute();
      long elapsed = System.currentTimeMillis() - start;
      if (!agent.ok())
      {
        rcode = agent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] get basic user info failed(" + rcode + ")");
      }
      else
      {
        userInfo = agent.getBundle();
        rcode = 0;
        LOG.i("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] get basic user info ok(" + userInfo + ")");
      }
    }
    catch (Exception e)
    {
      long elapsed = System.currentTimeMillis() - start;
      LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] get basic user info failed(Exception)", e);
      // Returning here still runs the finally block, which reports -1 with a null Bundle.
      return;
    }
    finally
    {
      new BasicWsApi$5$1(this, this.val$prefix, this.this$0.handler, this.val$listener, rcode, userInfo).exec();
    }
  }
}

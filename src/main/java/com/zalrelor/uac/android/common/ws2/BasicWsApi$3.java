/*
 * Runs one logout request and reports an int result code through the listener. rundo builds the
 * request from the captured ids, executes it, and logs the outcome with elapsed milliseconds. In
 * its finally block it hands the code to a callback object, which posts to the API's handler if
 * there is one or calls the listener directly.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$3
  extends Executor.RunNoThrowable
{
  final BasicWsApi this$0;
  final String val$uid;
  final String val$sid;
  final String val$md5;
  final String val$appId;
  final String val$prefix;
  final BasicWsApi$OnCommonListener val$listener;
  
  BasicWsApi$3(BasicWsApi api, String name, String uid, String sid, String md5, String appId, String prefix, BasicWsApi$OnCommonListener listener)
  {
    super(name);
    this.this$0 = api;
    this.val$uid = uid;
    this.val$sid = sid;
    this.val$md5 = md5;
    this.val$appId = appId;
    this.val$prefix = prefix;
    this.val$listener = listener;
  }
  
  @Override
  public void rundo()
  {
    // Stays -1 unless the request finishes, so an exception before assignment leaves -1 for the
    // listener.
    int rcode = -1;
    long start = System.currentTimeMillis();
    try
    {
      HTTPAgent agent = this.this$0.requestBuilder.buildLogout(this.val$uid, this.val$sid, this.val$md5, this.val$appId);
      agent.execute();
      long elapsed = System.currentTimeMillis() - start;
      if (!agent.ok())
      {
        rcode = agent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] logout failed(" + rcode + ")");
      }
      else
      {
        rcode = 0;
        LOG.i("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] logout ok");
      }
    }
    catch (Exception e)
    {
      long elapsed = System.currentTimeMillis() - start;
      LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] logout failed(Exception)", e);
      // This return does not skip the finally block, so the listener is still called with the
      // current code.
      return;
    }
    finally
    {
      new BasicWsApi$3$1(this, this.val$prefix, this.this$0.handler, this.val$listener, rcode).exec();
    }
  }
}

/*
 * Checks whether a uid is authorized for an app id and scope, and reports only an int code. The
 * code is 0 when the agent reports ok, the agent's own code when it does not, and -1 when anything
 * throws. Every path ends in the finally block, which delivers the code through a callback bound
 * to the API's handler.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$6
  extends Executor.RunNoThrowable
{
  final BasicWsApi this$0;
  final String val$uid;
  final String val$appId;
  final String val$scope;
  final String val$prefix;
  final BasicWsApi$OnCommonListener val$listener;
  
  BasicWsApi$6(BasicWsApi api, String name, String uid, String appId, String scope, String prefix, BasicWsApi$OnCommonListener listener)
  {
    super(name);
    this.this$0 = api;
    this.val$uid = uid;
    this.val$appId = appId;
    this.val$scope = scope;
    this.val$prefix = prefix;
    this.val$listener = listener;
  }
  
  @Override
  public void rundo()
  {
    int rcode = -1;
    long start = System.currentTimeMillis();
    try
    {
      HTTPAgent agent = this.this$0.requestBuilder.buildCheckAuthorized(this.val$uid, this.val$appId, this.val$scope);
      agent.execute();
      long elapsed = System.currentTimeMillis() - start;
      if (!agent.ok())
      {
        rcode = agent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] check authorized failed(" + rcode + ")");
      }
      else
      {
        // Success is judged only by agent.ok(); no response fields are read for this check.
        rcode = 0;
        LOG.i("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] check authorized ok");
      }
    }
    catch (Exception e)
    {
      long elapsed = System.currentTimeMillis() - start;
      LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] check authorized failed(Exception)", e);
      return;
    }
    finally
    {
      // Runs after the normal path and after the catch block's return alike, so the listener is
      // notified on every exit from try or catch.
      new BasicWsApi$6$1(this, this.val$prefix, this.this$0.handler, this.val$listener, rcode).exec();
    }
  }
}

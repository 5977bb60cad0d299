/*
 * Fetches app info for one app id and reports a result code plus a Bundle. On success the code is
 * 0 and the Bundle comes from the response; otherwise the code is the agent's and the Bundle is
 * null. The finally block sends both through a callback object tied to the API's handler.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$4
  extends Executor.RunNoThrowable
{
  final BasicWsApi this$0;
  final String val$appId;
  final String val$prefix;
  final BasicWsApi$OnBundleListener val$listener;
  
  BasicWsApi$4(BasicWsApi api, String name, String appId, String prefix, BasicWsApi$OnBundleListener listener)
  {
    super(name);
    this.this$0 = api;
    this.val$appId = appId;
    this.val$prefix = prefix;
    this.val$listener = listener;
  }
  
  @Override
  public void rundo()
  {
    // Remains -1 if building, executing or reading the response throws, including when getBundle
    // fails before the code is set to 0.
    int rcode = -1;
    Bundle appInfo = null;
    long start = System.currentTimeMillis();
    try
    {
      HTTPAgent agent = this.this$0.requestBuilder.buildGetAppInfo(this.val$appId);
      agent.execute();
      long elapsed = System.currentTimeMillis() - start;
      if (!agent.ok())
      {
        rcode = agent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] get app info failed(" + rcode + ")");
      }
      else
      {
        appInfo = agent.getBundle();
        rcode = 0;
        LOG.i("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] get app info ok(" + appInfo + ")");
      }
    }
    catch (Exception e)
    {
      long elapsed = System.currentTimeMillis() - start;
      LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] get app info failed(Exception)", e);
      // The finally block still runs after this return, so the listener sees -1 and a null Bundle.
      return;
    }
    finally
    {
      new BasicWsApi$4$1(this, this.val$prefix, this.this$0.handler, this.val$listener, rcode, appInfo).exec();
    }
  }
}

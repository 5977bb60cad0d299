/*
 * Requests an activation code for registering a phone number under an app id, and reports only a
 * result code. The code is 0 when the agent reports ok; otherwise it comes from the agent, or
 * stays -1 if an exception was thrown. The finally block wraps the code in a callback for the
 * API's handler.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$8
  extends Executor.RunNoThrowable
{
  final BasicWsApi this$0;
  final String val$phone;
  final String val$appId;
  final String val$prefix;
  final BasicWsApi$OnCommonListener val$listener;
  
  BasicWsApi$8(BasicWsApi api, String name, String phone, String appId, String prefix, BasicWsApi$OnCommonListener listener)
  {
    super(name);
    this.this$0 = api;
    this.val$phone = phone;
    this.val$appId = appId;
    this.val$prefix = prefix;
    this.val$listener = listener;
  }
  
  @Override
  public void rundo()
  {
    // This initial -1 is what the listener receives when building or executing the request throws.
    int rcode = -1;
    long start = System.currentTimeMillis();
    try
    {
      HTTPAgent agent = this.this$0.requestBuilder.buildRegisterPhoneGetActivateCode(this.val$phone, this.val$appId);
      agent.execute();
      long elapsed = System.currentTimeMillis() - start;
      if (!agent.ok())
      {
        rcode = agent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] register phone get activate code failed(" + rcode + ")");
      }
      else
      {
        rcode = 0;
        LOG.i("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] register phone get activate code ok");
      }
    }
    catch (Exception e)
    {
      long elapsed = System.currentTimeMillis() - start;
      LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] register phone get activate code failed(Exception)", e);
      // The finally block runs after this return and still notifies the listener.
      return;
    }
    finally
    {
      new BasicWsApi$8$1(this, this.val$prefix, this.this$0.handler, this.val$listener, rcode).exec();
    }
  }
}

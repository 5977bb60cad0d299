/*
 * Registers a phone account from a phone number, app id, md5 value and nickname, then reports a
 * code and an account id. On success the code is 0 and the id comes from the response's accountid
 * field. On an agent failure the id stays null and the agent's code is passed on. Exceptions are
 * logged, and on every path the finally block delivers the pair through a callback bound to the
 * API's handler.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$9
  extends Executor.RunNoThrowable
{
  final BasicWsApi this$0;
  final String val$phone;
  final String val$appId;
  final String val$md5;
  final String val$nickname;
  final String val$prefix;
  final BasicWsApi$OnRegisterListener val$listener;
  
  BasicWsApi$9(BasicWsApi api, String name, String phone, String appId, String md5, String nickname, String prefix, BasicWsApi$OnRegisterListener listener)
  {
    super(name);
    this.this$0 = api;
    this.val$phone = phone;
    this.val$appId = appId;
    this.val$md5 = md5;
    this.val$nickname = nickname;
    this.val$prefix = prefix;
    this.val$listener = listener;
  }
  
  @Override
  public void rundo()
  {
    String accountId = null;
    long start = System.currentTimeMillis();
    int rcode = -1;
    try
    {
      HTTPAgent agent = this.this$0.requestBuilder.buildRegisterPhone(this.val$phone, this.val$appId, this.val$md5, this.val$nickname, this.val$appId);
      agent.execute();
      long elapsed = System.currentTimeMillis() - start;
      if (!agent.ok())
      {
        rcode = agent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] register phone failed(" + rcode + ")");
      }
      else
      {
        rcode = 0;
        accountId = agent.getString("accountid");
        LOG.i("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] register phone ok(" + accountId + ")");
      }
    }
    catch (Exception e)
    {
      long elapsed = System.currentTimeMillis() - start;
      LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] register phone failed(Exception)", e);
      // Returning here still lets the finally block run, so the listener is called even after an
      // exception.
      return;
    }
    finally
    {
      new BasicWsApi$9$1(this, this.val$prefix, this.this$0.handler, this.val$listener, rcode, accountId).exec();
    }
  }
}

/*
 * Runs on the handler's thread after exec posts it, and calls the owning object's callback only if
 * its listener is still non-null at that moment.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;

class BasicWsApi$CallbackHandler$1
  extends Executor.RunNoThrowable
{
  final BasicWsApi$CallbackHandler this$0;
  
  BasicWsApi$CallbackHandler$1(BasicWsApi$CallbackHandler callbackHandler, String name)
  {
    super(name);
    this.this$0 = callbackHandler;
  }
  
  @Override
  public void rundo()
  {
    BasicWsApi$OnListener listener = this.this$0.listener;
    if (listener != null)
    {
      this.this$0.callback();
      return;
    }
  }
}

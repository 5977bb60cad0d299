/*
 * Delivers a finished logout's result code to the caller's listener; it is built in the logout
 * task's finally block and run through the inherited exec step.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$3$1
  extends BasicWsApi$CallbackHandler
{
  final BasicWsApi$3 this$1;
  final int val$resultCode;
  
  BasicWsApi$3$1(BasicWsApi$3 outer, String prefix, Handler handler, BasicWsApi$OnListener listener, int resultCode)
  {
    super(prefix, handler, listener);
    this.this$1 = outer;
    this.val$resultCode = resultCode;
  }
  
  @Override
  protected void callback()
  {
    this.this$1.val$listener.onDone(this.val$resultCode);
  }
}

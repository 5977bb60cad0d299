/*
 * Reports the authorization check's result code to the common listener, with 0 meaning the check
 * succeeded; it is constructed in the check task's finally block and run via exec.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$6$1
  extends BasicWsApi$CallbackHandler
{
  final BasicWsApi$6 this$1;
  final int val$resultCode;
  
  BasicWsApi$6$1(BasicWsApi$6 outer, String prefix, Handler handler, BasicWsApi$OnListener listener, int resultCode)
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

/*
 * Gives the registration result code and the new account id to the register listener; the id is
 * null unless the server call succeeded. This object is built by the registration task's finally
 * block.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$9$1
  extends BasicWsApi$CallbackHandler
{
  final BasicWsApi$9 this$1;
  final int val$resultCode;
  final String val$accountId;
  
  BasicWsApi$9$1(BasicWsApi$9 outer, String prefix, Handler handler, BasicWsApi$OnListener listener, int resultCode, String accountId)
  {
    super(prefix, handler, listener);
    this.this$1 = outer;
    this.val$resultCode = resultCode;
    this.val$accountId = accountId;
  }
  
  @Override
  protected void callback()
  {
    this.this$1.val$listener.onDone(this.val$resultCode, this.val$accountId);
  }
}

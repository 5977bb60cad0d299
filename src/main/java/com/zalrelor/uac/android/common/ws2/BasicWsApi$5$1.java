/*
 * Passes the basic user info result code and Bundle to the bundle listener; the Bundle stays null
 * on any failure. The fetch task builds this object in its finally block and calls exec.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;
import android.os.Handler;

class BasicWsApi$5$1
  extends BasicWsApi$CallbackHandler
{
  final BasicWsApi$5 this$1;
  final int val$resultCode;
  final Bundle val$userInfo;
  
  BasicWsApi$5$1(BasicWsApi$5 outer, String prefix, Handler handler, BasicWsApi$OnListener listener, int resultCode, Bundle userInfo)
  {
    super(prefix, handler, listener);
    this.this$1 = outer;
    this.val$resultCode = resultCode;
    this.val$userInfo = userInfo;
  }
  
  @Override
  protected void callback()
  {
    this.this$1.val$listener.onDone(this.val$resultCode, this.val$userInfo);
  }
}

/*
 * Hands the app-info result code and Bundle to the bundle listener; the Bundle is null unless the
 * request succeeded. It is created in the fetch task's finally block and delivered by exec.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;
import android.os.Handler;

class BasicWsApi$4$1
  extends BasicWsApi$CallbackHandler
{
  final BasicWsApi$4 this$1;
  final int val$resultCode;
  final Bundle val$appInfo;
  
  BasicWsApi$4$1(BasicWsApi$4 outer, String prefix, Handler handler, BasicWsApi$OnListener listener, int resultCode, Bundle appInfo)
  {
    super(prefix, handler, listener);
    this.this$1 = outer;
    this.val$resultCode = resultCode;
    this.val$appInfo = appInfo;
  }
  
  @Override
  protected void callback()
  {
    this.this$1.val$listener.onDone(this.val$resultCode, this.val$appInfo);
  }
}

/*
 * Base for the result deliverers: each subclass implements callback to call its listener. exec
 * chooses the thread, posting to the Handler when one exists or calling at once on the current
 * thread otherwise.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

public abstract class BasicWsApi$CallbackHandler
{
  private String prefix = null;
  private Handler handler = null;
  BasicWsApi$OnListener listener = null;
  
  public BasicWsApi$CallbackHandler(String prefix, Handler handler, BasicWsApi$OnListener listener)
  {
    this.handler = handler;
    this.prefix = prefix;
    this.listener = listener;
  }
  
  protected abstract void callback();
  
  public void exec()
  {
    Handler postHandler = this.handler;
    // With no Handler the callback runs synchronously on the thread that called exec, which for
    // the request tasks is the thread running rundo.
    if (postHandler == null)
    {
      BasicWsApi$OnListener currentListener = this.listener;
      // A null listener skips the callback in both branches.
      if (currentListener != null)
      {
        callback();
      }
      return;
    }
    // deliver the callback on the handler's thread
    postHandler.post(new BasicWsApi$CallbackHandler$1(this, this.prefix));
  }
}

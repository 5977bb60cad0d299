/*
 * Listener that receives a result code and a Bundle, such as app or user info.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

public abstract interface BasicWsApi$OnBundleListener
  extends BasicWsApi$OnListener
{
  public abstract void onDone(int rcode, Bundle bundle);
}

/*
 * Delivers the token request's outcome to the token listener in one onDone call: the result code,
 * open id, access token, refresh token and expiry.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Handler;

class BasicWsApi$7$1
  extends BasicWsApi$CallbackHandler
{
  final BasicWsApi$7 this$1;
  final int val$resultCode;
  final String val$fopenId;
  final String val$faccessToken;
  final String val$frefreshToken;
  /**
   * Expiry parsed from the response's expiresin string; it is 0 when parsing never completed.
   */
  final long val$fexpiresin;
  
  BasicWsApi$7$1(BasicWsApi$7 outer, String prefix, Handler handler, BasicWsApi$OnListener listener, int resultCode, String openId, String accessToken, String refreshToken, long expiresIn)
  {
    super(prefix, handler, listener);
    this.this$1 = outer;
    this.val$resultCode = resultCode;
    this.val$fopenId = openId;
    this.val$faccessToken = accessToken;
    this.val$frefreshToken = refreshToken;
    this.val$fexpiresin = expiresIn;
  }
  
  @Override
  protected void callback()
  {
    this.this$1.val$listener.onDone(this.val$resultCode, this.val$fopenId, this.val$faccessToken, this.val$frefreshToken, this.val$fexpiresin);
  }
}

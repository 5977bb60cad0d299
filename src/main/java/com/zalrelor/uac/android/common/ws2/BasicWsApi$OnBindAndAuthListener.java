/*
 * Listener that receives a result code plus an open id, access token, refresh token and expiry.
 */
package com.zalrelor.uac.android.common.ws2;

public abstract interface BasicWsApi$OnBindAndAuthListener
  extends BasicWsApi$OnListener
{
  public abstract void onDone(int rcode, String openId, String accessToken, String refreshToken, long expiresIn);
}

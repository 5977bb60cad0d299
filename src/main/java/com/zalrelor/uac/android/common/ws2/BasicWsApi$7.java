/*
 * Obtains tokens with two dependent requests. The first gets an authorization code for the uid,
 * app id and scope. The second trades that code, together with the app id and key, for an open id,
 * access token, refresh token and expiry. If either request fails, the run ends early with that
 * agent's code. On every path the finally block passes the code and whichever token fields were
 * set to a callback that reaches the listener through the API's handler.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPAgent;

class BasicWsApi$7
  extends Executor.RunNoThrowable
{
  final BasicWsApi this$0;
  final String val$uid;
  final String val$appId;
  final String val$scope;
  final String val$prefix;
  final String val$appKey;
  final BasicWsApi$OnTokenListener val$listener;
  
  BasicWsApi$7(BasicWsApi api, String name, String uid, String appId, String scope, String prefix, String appKey, BasicWsApi$OnTokenListener listener)
  {
    super(name);
    this.this$0 = api;
    this.val$uid = uid;
    this.val$appId = appId;
    this.val$scope = scope;
    this.val$prefix = prefix;
    this.val$appKey = appKey;
    this.val$listener = listener;
  }
  
  @Override
  public void rundo()
  {
    String openId = null;
    String accessToken = null;
    String refreshToken = null;
    int rcode = -1;
    long expiresIn = 0L;
    long start = System.currentTimeMillis();
    try
    {
      HTTPAgent codeAgent = this.this$0.requestBuilder.buildAuthorizeCode(this.val$uid, this.val$appId, this.val$scope);
      codeAgent.execute();
      long codeElapsed = System.currentTimeMillis() - start;
      if (!codeAgent.ok())
      {
        rcode = codeAgent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + codeElapsed + "] authorize code failed(" + rcode + ")");
        // This return still runs finally, so the listener gets this failure code with null tokens
        // and a zero expiry.
        return;
      }
      // exchange the authorization code for tokens
      String authCode = codeAgent.getString("authcode");
      HTTPAgent tokenAgent = this.this$0.requestBuilder.buildRequestToken(authCode, this.val$appId, this.val$appKey);
      tokenAgent.execute();
      // Measured from the same start as the first request, so this figure covers both round trips.
      long tokenElapsed = System.currentTimeMillis() - start;
      if (!tokenAgent.ok())
      {
        rcode = tokenAgent.getRcode();
        LOG.e("BasicWsApi", this.val$prefix + "[millis:" + tokenElapsed + "][authCode:" + authCode + "] request token failed(" + rcode + ")");
        return;
      }
      openId = tokenAgent.getString("openid");
      accessToken = tokenAgent.getString("access_token");
      refreshToken = tokenAgent.getString("refresh_token");
      // Long.valueOf throws NumberFormatException on a missing or non-numeric value. Because the
      // three strings are already assigned, the listener then receives them with code -1 and
      // expiry 0.
      expiresIn = Long.valueOf(tokenAgent.getString("expiresin"));
      rcode = 0;
      LOG.i("BasicWsApi", this.val$prefix + "[millis:" + tokenElapsed + "] request token ok(" + openId + "," + expiresIn + ")");
    }
    catch (Exception e)
    {
      long elapsed = System.currentTimeMillis() - start;
      LOG.e("BasicWsApi", this.val$prefix + "[millis:" + elapsed + "] get token failed(Exception)", e);
      return;
    }
    finally
    {
      new BasicWsApi$7$1(this, this.val$prefix, this.this$0.handler, this.val$listener, rcode, openId, accessToken, refreshToken, expiresIn).exec();
    }
  }
}

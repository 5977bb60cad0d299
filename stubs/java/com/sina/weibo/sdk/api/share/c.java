// Stands in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names): nothing in the app
// starts a Weibo share request, so none is here; a request would answer b = 1 (cancelled).
// This is the share response (obfuscated name c): b is the code (0 ok, 1 cancelled, 2 failed),
// c the error message.
package com.sina.weibo.sdk.api.share;

public class c {
    public int b;
    public String c;
}

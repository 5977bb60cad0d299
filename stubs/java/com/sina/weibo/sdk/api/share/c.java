// Stand-in for the Weibo SDK's share response (obfuscated name c): b is the code (0 ok, 1 cancelled, 2 failed), c the error message.
package com.sina.weibo.sdk.api.share;

public class c {
    public int b;
    public String c;
}

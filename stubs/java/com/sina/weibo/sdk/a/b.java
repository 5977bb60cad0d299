// Stands in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names): nothing in the app
// starts a Weibo share or login request, so none is here; a Weibo share goes to the installed
// client through utils/ShareCallback, and without it the app says Weibo is not installed.
// This class is the SDK's OAuth2 access token (obfuscated name b): uid, token and expiry time.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** Token from an authorisation answer: uid, access_token and expires_in (seconds from now). */
    public static b a(Bundle values) {
        b t = new b();
        if (values != null) {
            t.a(values.getString("uid", ""));
            t.b(values.getString("access_token", ""));
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    long seconds = Long.parseLong(expiresIn);
                    if (seconds != 0) {
                        t.a(System.currentTimeMillis() + seconds * 1000);
                    }
                } catch (NumberFormatException e) {
                    // left at 0
                }
            }
        }
        return t;
    }

    /** True when a token is held and has not expired (0 means no expiry). */
    public boolean a() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public void a(String uid) {
        this.uid = uid;
    }

    public void b(String token) {
        this.token = token;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public long d() {
        return expiresTime;
    }
}

// Stands in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names): nothing in the app
// starts a Weibo share or login request, so none is here; a request would end in a() (cancelled).
// This is the SDK's authorisation listener (obfuscated name c).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
    /** Authorisation finished; values hold uid, access_token, expires_in (or a code). */
    void a(Bundle values);

    /** Authorisation cancelled. */
    void a();

    /** Authorisation failed. */
    void a(com.sina.weibo.sdk.b.c e);
}

/*
 * Implements the SDK interface c with three callbacks. a(Bundle) builds a token from the bundle
 * with b.a. If the token's a() check is true, it stores the token with AccessTokenStore and
 * continues the share through the owner with the saved account, password and scope. Otherwise it
 * shows a long Toast, appending the bundle's code when there is one. a() and a(c) only show a long
 * Toast, the latter with the error's message.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;

import com.zenlalio.android.coolyou.R;
/**
 * Keeps the account, password and scope so that onShare can be called once the token is
 * obtained.
 */
class WeiboAuthCallback implements com.sina.weibo.sdk.a.c {
    String account;
    String password;
    String scope;
    final ShareCallback owner;

    Context context;

    public WeiboAuthCallback(ShareCallback owner, Context context, String account, String password, String scope) {
        this.owner = owner;
        this.context = context;
        this.account = account;
        this.password = password;
        this.scope = scope;
    }

    public void a(Bundle values) {
        // The token is stored on the owner before the check, so the owner keeps it even when a()
        // is false.
        this.owner.token = com.sina.weibo.sdk.a.b.a(values);
        if (this.owner.token.a()) {
            try {
                // Saving uses the application context rather than this.context; an exception from
                // saving or from onShare is only printed, and no Toast is shown.
                AccessTokenStore.saveAccessToken(AppState.getApplicationContext(), this.owner.token);
                this.owner.onShare(this.account, this.password, this.scope);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String code = values.getString("code");
            String message = this.context.getResources().getString(R.string.weibo_auth_callback_0217);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
        }
    }

    public void a() {
        Toast.makeText(this.context, R.string.weibo_auth_callback_0218, Toast.LENGTH_LONG).show();
    }

    public void a(com.sina.weibo.sdk.b.c e) {
        Toast.makeText(this.context, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}

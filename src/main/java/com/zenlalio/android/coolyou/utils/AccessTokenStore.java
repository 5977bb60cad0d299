/*
 * Persists three values, uid, access_token and expires_in, in the com_weibo_sdk_android
 * preferences file and loads them back into an object of the SDK type b, so they outlive the
 * process.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenStore {
    /**
     * Returns null only for a null context; absent entries come back as an empty string and 0, and
     * an exception while reading still returns the partly filled object.
     */
    public static com.sina.weibo.sdk.a.b readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        com.sina.weibo.sdk.a.b token = new com.sina.weibo.sdk.a.b();
        try {
            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 32768);
            token.a(pref.getString("uid", ""));
            token.b(pref.getString("access_token", ""));
            token.a(pref.getLong("expires_in", 0L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public static void saveAccessToken(Context context, com.sina.weibo.sdk.a.b token) {
        if (context != null && token != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", 32768).edit();
            editor.putString("uid", token.b());
            editor.putString("access_token", token.c());
            editor.putLong("expires_in", token.d());
            // commit writes synchronously before returning, and its boolean result is not checked.
            editor.commit();
        }
    }
}

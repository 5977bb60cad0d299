/*
 * Fetches an app's description by id and hands it to the listener as a Bundle together with the
 * captured appId. On success four response fields are copied under new key names: Appname as
 * appName, Appheadimage as appLogoUrl, Scopecode as appScope, and Authorize unchanged. rcode then
 * becomes 0. On failure the server code is passed with a null Bundle, and an exception leaves
 * rcode -1 with null.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ws.RequestBuilder;

class LoginAgent$7 implements Runnable {

    final LoginAgent loginAgent;

    final String val$appId;

    final LoginAgent$OnAppInfoListener val$listener;

    LoginAgent$7(LoginAgent loginAgent, String val$appId,
            LoginAgent$OnAppInfoListener val$listener) {
        this.loginAgent = loginAgent;
        this.val$appId = val$appId;
        this.val$listener = val$listener;
    }

    @Override
    public void run() {
        int rcode = -1;
        Bundle appInfo = null;
        try {
            RequestBuilder.Requester requester = loginAgent.requestBuilder
                    .buildGetAppInfoRequest(val$appId);
            requester.execute();
            if (!requester.isOK()) {
                com.zalrelor.uac.android.common.util.LOG.e(
                        "LoginAgent",
                        "[appId:" + val$appId
                                + "] get appInfo failed("
                                + requester.getRcode() + ")");
                rcode = requester.getRcode();
            } else {
                // Created only on this branch, so appInfo is null on every path except success.
                appInfo = new Bundle();
                appInfo.putString("appName", requester
                        .getString("Appname"));
                appInfo.putString("appLogoUrl",
                        requester
                                .getString("Appheadimage"));
                appInfo.putString("appScope",
                        requester.getString("Scopecode"));
                appInfo.putString("Authorize",
                        requester.getString("Authorize"));
                rcode = 0;
            }
        } catch (Exception e) {
            com.zalrelor.uac.android.common.util.LOG.e(
                    "LoginAgent",
                    "[appId:" + val$appId
                            + "] get appInfo failed(Exception)", e);
        } finally {
            if (val$listener != null) {
                val$listener.onAppInfo(rcode, val$appId, appInfo);
            }
        }
    }
}

/*
 * Loads a user's profile as a Bundle, choosing between cache and server by network state. Offline,
 * it returns whatever the agent's persistence holds for uid, with rcode 0. Online, it requests the
 * profile, parses the XML response's Body element into a Bundle, converts it with old2New, and
 * stores the result in persistence, which is what the offline branch later reads. A server failure
 * passes its code with null info, and an exception leaves -1.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.api.ws.SimpleXmlParser;

class LoginAgent$8 implements Runnable {

    final LoginAgent loginAgent;

    final String val$uid;

    final LoginAgent$OnUserInfoListener val$listener;

    LoginAgent$8(LoginAgent loginAgent, String val$uid,
            LoginAgent$OnUserInfoListener val$listener) {
        this.loginAgent = loginAgent;
        this.val$uid = val$uid;
        this.val$listener = val$listener;
    }

    @Override
    public void run() {
        int rcode = -1;
        Bundle userInfo = null;
        try {
            if (!loginAgent.isNetworkAvailable()) {
                // offline: fall back to the cached user info
                userInfo = loginAgent.persistence.getUserInfo(val$uid);
                // rcode 0 is set without looking at what getUserInfo returned.
                rcode = 0;
            } else {
                RequestBuilder.Requester requester = loginAgent.requestBuilder
                        .buildGetUserInfoRequest(val$uid);
                requester.execute();
                if (!requester.isOK()) {
                    com.zalrelor.uac.android.common.util.LOG.e(
                            "LoginAgent", "[uid:" + val$uid
                                    + "] get userInfo failed("
                                    + requester.getRcode() + ")");
                    rcode = requester.getRcode();
                } else {
                    SimpleXmlParser parser = new SimpleXmlParser(
                            requester.getResponse());
                    Bundle old = parser.getBundle("Body");
                    userInfo = loginAgent.old2New(old);
                    // If putUserInfo throws, the listener gets rcode -1 even though userInfo
                    // already holds the converted profile.
                    loginAgent.persistence.putUserInfo(val$uid, userInfo);
                    rcode = 0;
                }
            }
        } catch (Exception e) {
            com.zalrelor.uac.android.common.util.LOG
                    .e("LoginAgent",
                            "[uid:" + val$uid + "] get userInfo failed(Exception)",
                            e);
        } finally {
            if (val$listener != null) {
                val$listener.onUserInfo(rcode, val$uid, userInfo);
            }
        }
    }
}

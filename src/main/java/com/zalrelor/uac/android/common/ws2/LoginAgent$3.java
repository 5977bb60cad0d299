/*
 * Runs one third-party login request off the caller's thread. It builds the request from the
 * captured app id, user and password with the agent's request builder, executes it, and turns the
 * outcome into five values for the listener. rcode starts at -1 and stays there if anything
 * throws. It becomes the server code on failure, or 0 on success, when OwnId, UserID and
 * AccessToken are filled in. The listener, when not null, is called once from the finally block,
 * so every path reports.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;

 class LoginAgent$3 implements Runnable {

    /**
     * Agent whose requestBuilder creates the request; the other fields are the call's arguments,
     * fixed at construction and only read in run.
     */
    final LoginAgent loginAgent;

    final String val$appId;

    final String val$user;

    final String val$password;

    final LoginAgent$OnLoginThirdListener val$listener;

     LoginAgent$3(LoginAgent loginAgent, String val$appId, String val$user,
            String val$password, LoginAgent$OnLoginThirdListener val$listener) {
        this.loginAgent = loginAgent;
        this.val$appId = val$appId;
        this.val$user = val$user;
        this.val$password = val$password;
        this.val$listener = val$listener;
    }

    @Override
    public void run() {
        // -1 is what the listener sees when building, executing or reading the request throws.
        int rcode = -1;
        String ownId = null;
        String userId = null;
        String accessToken = null;
        // Set only for server code 1186; null on every other path, including success.
        String failureUserId = null;
        try {
            RequestBuilder.Requester requester = loginAgent.requestBuilder
                    .buildLoginThirdRequest(val$appId, val$user, val$password);
            requester.execute("https://usermgr.example/UserManage/usermgrnewprofilter/");
            if (!requester.isOK()) {
                com.zalrelor.uac.android.common.util.LOG
                        .e("LoginAgent",
                                "[appId:" + val$appId 
                                + "][user:" + val$user
                                + "] login third failed("
                                + requester.getRcode() + ")");
                // 1186: the third-party account is already bound to a user
                if (1186 == requester.getRcode()) {
                    failureUserId = requester
                            .getString("UserID");
                }
                rcode = requester.getRcode();
            } else {
                ownId = requester.getString("OwnId");
                userId = requester.getString("UserID");
                accessToken = requester
                        .getString("AccessToken");
                rcode = 0;
            }
        } catch (Exception e) {
            com.zalrelor.uac.android.common.util.LOG
                    .e("LoginAgent",
                            "[appId:" + val$appId 
                            + "][user:" + val$user
                            + "] login third failed(Exception)",
                            e);
        } finally {
            if (val$listener != null) {
                val$listener.onLoginThird(rcode, ownId, userId,
                        accessToken, failureUserId);
            }
        }
    }
}

/*
 * Asks the server whether an account is already bound and maps the reply to (rcode, binded) for
 * the listener. Server code 0 gives (0, false), 1101 gives (0, true), and any other code is passed
 * through with false. An exception leaves (-1, false).
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;

class LoginAgent$5 implements Runnable {

    final LoginAgent loginAgent;

    final String val$account;

    final LoginAgent$OnCheckUserBindedListener val$listener;

    LoginAgent$5(LoginAgent loginAgent, String val$account,
            LoginAgent$OnCheckUserBindedListener val$listener) {
        this.loginAgent = loginAgent;
        this.val$account = val$account;
        this.val$listener = val$listener;
    }

    @Override
    public void run() {
        int rcode = -1;
        boolean binded = false;
        try {
            RequestBuilder.Requester requester = loginAgent.requestBuilder
                    .buildCheckUserBindedRequest(val$account);
            requester.execute("https://usermgr.example/UserManage/usermgrnewprofilter/");
            // Tested by raw code rather than isOK(), since the non-zero 1101 must also be read as
            // an answer and not an error.
            if (requester.getRcode() == 0) {
                rcode = 0;
            } else if (1101 == requester.getRcode()) {
                // 1101: the user is already bound
                rcode = 0;
                binded = true;
            } else {
                rcode = requester.getRcode();
            }
        } catch (Exception e) {
            com.zalrelor.uac.android.common.util.LOG
                    .e("LoginAgent", "[account:" + val$account 
                            + "] check user binded failed(Exception)", e);
        } finally {
            if (val$listener != null) {
                val$listener.onCheckUserBinded(rcode, binded);
            }
        }
    }
}

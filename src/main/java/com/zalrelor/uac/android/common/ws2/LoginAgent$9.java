/*
 * Changes a user's password on the server using the uid, session id and the old and new Md5
 * password values, then updates the locally stored password on success. The listener, if not null,
 * gets only rcode: 0 on success, the server's code on failure, or -1 after an exception.
 */
package com.zalrelor.uac.android.common.ws2;

import com.zalrelor.uac.android.api.ws.RequestBuilder;

class LoginAgent$9 implements Runnable {

    final LoginAgent loginAgent;

    final String val$uid;

    final String val$sid;

    final String val$oldPwdMd5;

    final String val$newPwdMd5;

    /**
     * Key under which persistence stores the password; used only after a successful server reply
     * and in the exception log.
     */
    final String val$account;

    final String val$newPwd;

    final LoginAgent$OnChangeListener val$listener;

    LoginAgent$9(LoginAgent loginAgent, String val$uid, String val$sid,
            String val$oldPwdMd5, String val$newPwdMd5, String val$account,
            String val$newPwd, LoginAgent$OnChangeListener val$listener) {
        this.loginAgent = loginAgent;
        this.val$uid = val$uid;
        this.val$sid = val$sid;
        this.val$oldPwdMd5 = val$oldPwdMd5;
        this.val$newPwdMd5 = val$newPwdMd5;
        this.val$account = val$account;
        this.val$newPwd = val$newPwd;
        this.val$listener = val$listener;
    }

    @Override
    public void run() {
        int rcode = -1;
        try {
            RequestBuilder.Requester requester = loginAgent.requestBuilder
                    .buildChangePasswordRequest(val$uid, val$sid,
                            val$oldPwdMd5, val$newPwdMd5);
            requester.execute();
            if (!requester.isOK()) {
                com.zalrelor.uac.android.common.util.LOG.e(
                        "LoginAgent",
                        "[uId:" + val$uid
                                + "] change password failed("
                                + requester.getRcode() + ")");
                rcode = requester.getRcode();
            } else {
                // The local copy is written only after the server accepted the change, and it
                // stores val$newPwd rather than the Md5 value sent to the server.
                loginAgent.persistence.updatePwd(val$account, val$newPwd);
                rcode = 0;
            }
        } catch (Exception e) {
            com.zalrelor.uac.android.common.util.LOG.e(
                    "LoginAgent", "[account:" + val$account
                            + "] change password failed(Exception)",
                    e);
        } finally {
            if (val$listener != null) {
                val$listener.onChanged(rcode);
            }
        }
    }
}

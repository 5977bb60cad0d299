/*
 * Callback carrying only the result code of a password reset.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnResetPwdListener {

        void onResetPwd(int rcode);

}

/*
 * Callback carrying only the result code of an auth-code request.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnRequestAuthCodeListener {

        void onRequestAuthCode(int rcode);

}

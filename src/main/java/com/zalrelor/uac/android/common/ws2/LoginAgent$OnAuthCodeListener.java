/*
 * Callback for a result code and an auth code string.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnAuthCodeListener {

        void onAuthCode(int rcode, String authCode);

}

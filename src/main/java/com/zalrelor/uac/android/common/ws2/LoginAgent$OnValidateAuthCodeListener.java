/*
 * Callback carrying only the result code of auth-code validation.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnValidateAuthCodeListener {

        void onValidateAuthCode(int rcode);

}

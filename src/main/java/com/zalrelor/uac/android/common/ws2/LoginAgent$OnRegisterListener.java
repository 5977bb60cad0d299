/*
 * Callback for a registration result code with ownId and sessionId.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnRegisterListener {

        void onRegister(int rcode, String ownId, String sessionId);

}

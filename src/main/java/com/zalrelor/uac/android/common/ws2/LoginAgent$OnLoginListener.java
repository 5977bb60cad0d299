/*
 * Callback for a login result code with ownId and sessionId.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnLoginListener {

        void onLogin(int rcode, String ownId, String sessionId);

}

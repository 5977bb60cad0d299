/*
 * Callback LoginAgent$3 invokes; failureUserId is set only for server code 1186.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnLoginThirdListener {

        void onLoginThird(int rcode, String ownId, String userId,
                String accessToken, String failureUserId);

}

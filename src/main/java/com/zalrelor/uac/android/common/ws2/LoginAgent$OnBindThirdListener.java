/*
 * Callback LoginAgent$4 invokes with rcode, thirdId, openId, both tokens and expiresIn.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnBindThirdListener {

        void onBindThird(int rcode, String thirdId, String openId,
                String accessToken, String refreshToken, long expiresIn);

}

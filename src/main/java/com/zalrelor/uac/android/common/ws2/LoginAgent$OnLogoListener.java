/*
 * Callback for a result code and raw logo bytes.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnLogoListener {

        void onLogo(int rcode, byte[] logo);

}

/*
 * Callback LoginAgent$9 invokes once with the password-change result code.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnChangeListener {

        void onChanged(int rcode);

}

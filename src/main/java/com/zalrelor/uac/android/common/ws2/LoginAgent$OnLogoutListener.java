/*
 * Callback LoginAgent$6 invokes with rcode and the logged-out uid as ownId.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnLogoutListener {

        void onLogout(int rcode, String ownId);

}

/*
 * Callback LoginAgent$5 invokes with rcode and whether the account is bound.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnCheckUserBindedListener {

        void onCheckUserBinded(int rcode, boolean binded);

}

/*
 * Callback reporting only the integer result code of a bind operation.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnBindListener {

        void onBind(int rcode);

}

/*
 * Callback for a result code with uid, appId and an authorize string.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnCheckAppAuthedListener {

        void onCheckAppAuthed(int rcode, String uid, String appId,
                String authorize);

}

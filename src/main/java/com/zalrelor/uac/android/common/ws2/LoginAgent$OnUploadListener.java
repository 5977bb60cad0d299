/*
 * Callback for an upload result code and the ownId it applies to.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnUploadListener {

        void onUpload(int rcode, String ownId);

}

/*
 * Callback for a result code and the photo URL string.
 */
package com.zalrelor.uac.android.common.ws2;

public interface LoginAgent$OnModifyPhotoListener {

        void onModifyPhoto(int rcode, String photoUrl);

}

/*
 * Callback LoginAgent$8 invokes with rcode, the uid as ownId, and the profile Bundle.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

public interface LoginAgent$OnUserInfoListener {

        void onUserInfo(int rcode, String ownId, Bundle userInfo);

}

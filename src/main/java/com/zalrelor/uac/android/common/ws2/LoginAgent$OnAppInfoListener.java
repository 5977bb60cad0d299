/*
 * Callback receiving an app-info result: rcode, the requested appId and a Bundle.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

public interface LoginAgent$OnAppInfoListener {

        void onAppInfo(int rcode, String appId, Bundle appInfo);

}

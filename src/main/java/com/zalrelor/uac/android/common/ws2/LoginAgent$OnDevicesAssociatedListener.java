/*
 * Callback for a result code and a list of associated-device Bundles.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

import java.util.List;

public interface LoginAgent$OnDevicesAssociatedListener {

        void onDevicesAssociated(int rcode,
                List<Bundle> associatedDeviceList);

}

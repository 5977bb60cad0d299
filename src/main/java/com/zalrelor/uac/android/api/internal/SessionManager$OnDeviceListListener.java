package com.zalrelor.uac.android.api.internal;

import android.os.Bundle;

import java.util.List;

/**
 * Receives the device list as one Bundle per entry, or an error.
 */
public interface SessionManager$OnDeviceListListener extends SessionManager$OnErrorListener {
	
	public void onResult(List<Bundle> bundles);
}

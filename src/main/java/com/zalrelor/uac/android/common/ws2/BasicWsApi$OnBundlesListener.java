/*
 * Callback interface whose single method receives an int code and a list of Android Bundles.
 */
package com.zalrelor.uac.android.common.ws2;

import android.os.Bundle;

import java.util.List;

public interface BasicWsApi$OnBundlesListener extends BasicWsApi$OnListener
	{
		void onDone(int code, List<Bundle> bundles);
	}

// Stand-in for the WeChat SDK: its API behaves as if WeChat were not installed, so nothing is registered or sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public final class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i("WXAPIFactory", "registerApp " + id + ": WeChat is not installed");
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPIFactory", "sendReq " + req.transaction + ": WeChat is not installed");
				return false;
			}
		};
	}
}

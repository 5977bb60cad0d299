// Stand-in for the WeChat SDK: the API object; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** True when the app was registered with WeChat. */
	boolean registerApp(String appId);

	/** True when the request was handed to WeChat. */
	boolean sendReq(SendMessageToWX.Req req);
}

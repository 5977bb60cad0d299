// Stand-in for the WeChat SDK: the request that sends a message to WeChat.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	public static class Req {
		/** Send to a chat. */
		public static final int WXSceneSession = 0;
		/** Send to the timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}

/*
 * Main-thread Handler that turns numeric message codes into calls on its owner. Some codes go to
 * SubBlockActivity methods, but only when the context is that activity; others go to the
 * PostCallback the context implements. release drops both references, after which messages are no
 * longer dispatched.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.SubBlockInfo;
import com.zenlalio.android.coolyou.post.PostReplyResult;

import java.util.ArrayList;

public class SubBlockHandler extends Handler {
	private PostCallback callback;
	private Context context;

	public SubBlockHandler(Context context) {
		super();
		this.context = context;
		// The context must implement PostCallback, or this cast throws ClassCastException.
		this.callback = (PostCallback) context;
	}

	public void release() {
		if (this.context != null) {
			this.context = null;
		}
		if (this.callback != null) {
			this.callback = null;
		}
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
		// After release the context is null, so nothing is dispatched and the base handleMessage
		// is not called.
		if (this.context != null) {
			String error;
			String threadUrl;
			String returnCode;
			Bundle data;
			switch (message.what) {
				case 10000: {
					if (this.context instanceof SubBlockActivity) {
						((SubBlockActivity) this.context)
								.showBlockList((ArrayList<SubBlockInfo>) message.obj);
						break;
					}
					break;
				}
				case 10001: {
					if (this.context instanceof SubBlockActivity) {
						((SubBlockActivity) this.context).showContent(false);
						break;
					}
					break;
				}
				case 10006: {
					// The bundle carries "error", "thread_url" and "return", and message.obj holds
					// the PostReplyResult.
					data = message.getData();
					error = data.getString("error");
					threadUrl = data.getString("thread_url");
					returnCode = data.getString("return");
					PostReplyResult postReplyResult = (PostReplyResult) message.obj;
					callback.onResult(error, threadUrl, returnCode, postReplyResult);
					break;
				}
				case 10007: {
					callback.onFailure(String.valueOf(message.obj));
					break;
				}
				case 10009: {
					if (this.context instanceof SubBlockActivity) {
						((SubBlockActivity) this.context)
								.handleRefreshResult(String.valueOf(message.arg1));
						break;
					}
					break;
				}
				case 10011: {
					// Only arg1 values 1204 and 1206 produce a status string; other values are
					// dropped.
					switch (message.arg1) {
						case 1204: {
							callback.onStatus(R.string.download_over_size);
							break;
						}
						case 1206: {
							callback.onStatus(R.string.reply_send_failed);
							break;
						}
						default: break;
					}
					break;
				}
				case 10013: {
					data = message.getData();
					// The bundle's "result" and "message" entries are passed to onPair in that
					// order.
					error = data.getString("result");
					threadUrl = data.getString("message");
					callback.onPair(error, threadUrl);
					break;
				}
				case 10014: {
					callback.onText(String.valueOf(message.obj));
					break;
				}
				default: {
					break;
				}
			}
			super.handleMessage(message);
		}
	}
}

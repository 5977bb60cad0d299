/*
 * Turns the what-codes sent by PrivateMsgFragment into screen updates on the fragment. Code 200 is
 * routed by the fragment's requestType to the load, delete or unread result method, which receives
 * the shared messages, pageTotal and errorCode; 201 and 202 both show the empty view.
 */
package com.zenlalio.android.coolyou.letter;

import android.os.Handler;
import android.os.Message;

class PrivateMsgHandler extends Handler {
	final PrivateMsgFragment fragment;
	
	PrivateMsgHandler(PrivateMsgFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (fragment.requestType.equals("privatemsg") || fragment.requestType.equals("loadmore")
					|| fragment.requestType.equals("refresh")){
				fragment.onLoadResult(fragment.messages, fragment.pageTotal, fragment.errorCode);
			}

			if (fragment.requestType.equals("delete")) {
				fragment.onDeleteResult(fragment.errorCode);
			}
			
			if (fragment.requestType.equals("unread")) {
				fragment.onUnreadResult(fragment.errorCode);
			}
			break;
		case 201:
			fragment.showEmptyView();
			break;
		case 202:
			fragment.showEmptyView();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

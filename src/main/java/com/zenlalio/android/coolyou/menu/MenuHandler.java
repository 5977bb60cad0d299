/*
 * Runs the result codes sent to a KupaiListFragment on the handler's thread. The no-argument
 * Handler constructor binds it to the looper of the thread that creates it. Each case forwards
 * message fields to a fragment method: 70001 (posts loaded), 70002, 70008, 70003 (open content
 * from a bundle), 70004 (cache the info list) and 70010. Any other code is ignored.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.util.ArrayList;

public class MenuHandler extends Handler {

	final KupaiListFragment owner;

	public MenuHandler(KupaiListFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 70001:
			ArrayList<KupaiPostInfo> posts = (ArrayList<KupaiPostInfo>) msg.obj;
			int total = msg.arg1;
			// The cover and competition posts are read from the fragment at handling time, not
			// taken from the message.
			owner.onPostsLoaded(posts, total, owner.frontcoverPost ,owner.competitionPost);
			break;
		case 70002:
			owner.showResult(false);
			break;
		case 70008:
			owner.showRefreshError();
			break;
		case 70003:
			Bundle b = msg.getData();
			String member = b.getString("author");
			String tid = b.getString("tid");
			// arg1 carries the item index, while the "tid" and "author" bundle entries name the
			// content.
			int inxd = msg.arg1;
			KupaiApi.openContent(owner.getActivity(), tid, inxd, member);
			break;
		case 70004:// 缓存info
			// Nothing is cached before an info list exists.
			if (owner.infoList != null) {
				owner.cacheInfoList(owner.infoList, "main");
			}
			break;
		case 70010:
			Bundle data = msg.getData();
			owner.updateRecommend(data);
			break;
		default:
			break;

		}
	}

}

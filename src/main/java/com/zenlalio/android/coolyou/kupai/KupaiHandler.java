package com.zenlalio.android.coolyou.kupai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.util.ArrayList;

/**
 * Hands LoadKupaiTask's results and the list's taps to KupaiMainActivity, with the codes that
 * MenuHandler reads for the Photos tab.
 */
class KupaiHandler extends Handler {

	final KupaiMainActivity owner;

	KupaiHandler(KupaiMainActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 70001:
			// The cover and the competition are set on the owner before 70001 is sent.
			owner.applyLoadResult((ArrayList<KupaiPostInfo>) msg.obj, msg.arg1, owner.frontcoverPost, owner.competitionPost);
			break;
		case 70002:
			owner.finishLoading(false);
			break;
		case 70008:
			owner.showNoNetwork();
			break;
		case 70003:
			Bundle b = msg.getData();
			KupaiApi.openContent(owner, b.getString("tid"), msg.arg1, b.getString("author"));
			break;
		case 70004:
			owner.saveList(owner.kupaiInfoList, "main");
			break;
		case 70010:
			owner.updateRecommendFromBundle(msg.getData());
			break;
		default:
			break;
		}
	}
}

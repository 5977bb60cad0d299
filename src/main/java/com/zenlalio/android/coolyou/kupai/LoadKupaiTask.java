package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;
import com.zenlalio.android.coolyou.utils.AppUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks for the owner's current page of popular photo posts, with the cover and the competition,
 * and reports to its handler: 70001 with the posts, 70008 for an empty or unreadable answer, 70002
 * when the request fails. Nothing is reported once the task is cancelled.
 */
class LoadKupaiTask extends AsyncTask<Void, Void, Void> implements ResponseCallback {

	final KupaiMainActivity owner;

	LoadKupaiTask(KupaiMainActivity activity) {
		super();
		owner = activity;
	}

	private void send(int what, int total, Object posts) {
		if (!isCancelled()) {
			Message msg = owner.handler.obtainMessage(what, total, 0, posts);
			owner.handler.sendMessage(msg);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			if (!isCancelled()) {
				owner.kupaiStore = new HttpRequester(false);
				owner.kupaiStore.setListener(this);
				owner.kupaiStore.postWithCookie(KupaiApi.BASE_URL,
						KupaiApi.pageParams("populehome", owner.currentPage, KupaiMainActivity.defaultPageSize),
						AppUtils.getCookieString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		ArrayList<KupaiPostInfo> posts = new ArrayList<KupaiPostInfo>();
		try {
			JSONObject json = new JSONObject(new String(responseBody));
			int total = KupaiInfoList.parseMain(json.getJSONObject("popule"), posts);
			// An absent or empty cover or competition keeps the one shown before.
			if (json.has("frontcover") && json.getJSONObject("frontcover").length() != 0) {
				owner.frontcoverPost = KupaiPostInfo.parse(json.getJSONObject("frontcover"));
			}
			if (json.has("activity") && json.getJSONObject("activity").length() != 0) {
				owner.competitionPost = KupaiPostInfo.parseMainCompetition(json.getJSONObject("activity"));
			}
			send(total > 0 ? 70001 : 70008, total, posts);
		} catch (JSONException e) {
			e.printStackTrace();
			send(70008, 0, null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		send(70002, 0, null);
	}
}

package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Taps on KupaiMainActivity's retry views and its cover and competition header, by view id. It
 * also takes the answer to the cover's recommend request.
 */
class KupaiClickListener implements View.OnClickListener, ResponseCallback {

	final KupaiMainActivity owner;

	private KupaiPostInfo pendingCover;

	KupaiClickListener(KupaiMainActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		KupaiPostInfo cover = owner.frontcoverPost;
		if (id == R.id.errorLayout || id == R.id.noNetworkLayout || id == R.id.retryButton) {
			owner.resetClickTime();
			owner.onRefresh();
		} else if (id == R.id.header_frontcover_imageview || id == R.id.header_frontcover_comment
				|| id == R.id.header_frontcover_share) {
			// The cover post's own screen shows its comments and shares it.
			if (cover != null && !StringUtils.isBlank(cover.tid)) {
				KupaiApi.openContent(owner, cover.tid, -1, cover.author);
			}
		} else if (id == R.id.header_frontcover_recommend_layout) {
			if (cover == null || StringUtils.isBlank(cover.tid)) {
				return;
			}
			if (!CoolYouUtils.isLoggedIn(owner.context)) {
				AppUtils.showToastById(owner.context, R.string.err_kupai_login_first);
			} else if (owner.uid.equals(cover.uid)) {
				AppUtils.showToastById(owner.context, R.string.err_like_no_author);
			} else if (cover.recomment_flag != 0) {
				AppUtils.showToastById(owner.context, R.string.has_liked);
			} else {
				pendingCover = cover;
				HttpRequester requester = new HttpRequester(true);
				requester.setListener(this);
				requester.postWithCookie(KupaiApi.BASE_URL, KupaiApi.tidParams("laud", cover.tid), AppUtils.getCookieString());
				cover.recomment_flag = 1;
			}
		} else if (id == R.id.header_frontcover_kupai) {
			if (CoolYouUtils.isLoggedIn(owner.context)) {
				Intent intent = new Intent(owner.context, ImageBrowserNewActivity.class);
				intent.putExtra("fromKupai", true);
				owner.startActivity(intent);
			} else {
				AppUtils.showToastById(owner.context, R.string.err_kupai_login_first);
			}
		} else if (id == R.id.header_competition_layout_id) {
			KupaiPostInfo competition = owner.competitionPost;
			if (competition != null && !StringUtils.isBlank(competition.specialType)) {
				KupaiApi.openSpecial(owner, competition.specialType, competition.specialName);
			}
		} else if (id == R.id.header_competition_close) {
			owner.competitionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Result "1" counts the recommend on the cover, "0" (recommended before) marks it only, "2"
	 * refuses one's own post; any other result shows the server's message.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject json = new JSONObject(new String(responseBody));
			String result = json.getString("result");
			if (result.equals("1")) {
				owner.updateRecommend(true);
			} else if (result.equals("0")) {
				AppUtils.showToastById(owner.context, R.string.kupai_recommend_already_failure);
				owner.updateRecommend(false);
			} else if (result.equals("2")) {
				undoRecommend();
				AppUtils.showToastById(owner.context, R.string.kupai_delete_self_failure);
			} else {
				undoRecommend();
				AppUtils.showToast(owner.context, json.getString("message"));
			}
		} catch (Exception e) {
			undoRecommend();
			e.printStackTrace();
		}
	}

	private void undoRecommend() {
		if (pendingCover != null) {
			pendingCover.recomment_flag = 0;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		undoRecommend();
	}
}

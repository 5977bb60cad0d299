/*
 * Handles a tap on a post's like area. Only a logged-in user liking someone else's post that is
 * not yet liked gets through; every other case shows a toast. A tap that passes stores the tapped
 * views on the adapter and sends the laud request. It also shows the new count and a short popup
 * at once, marks the post liked locally and logs an analytics event.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.HashMap;

class RecommendClickListener implements View.OnClickListener {

	final KupaiListAdapter adapter;
	final LinearLayout layout;
	final TextView countView;
	final ImageView iconView;

	RecommendClickListener(KupaiListAdapter adapter, LinearLayout layout, TextView countView, ImageView iconView) {
		this.adapter = adapter;
		this.layout = layout;
		this.countView = countView;
		this.iconView = iconView;
	}

	@Override
	public void onClick(View v) {
		if (CoolYouUtils.isLoggedIn(adapter.context)) {
			// The layout's tag holds the post index set by bindTaggedItemViews or bindPairViews,
			// not the row position.
			adapter.clickedPosition = (Integer) layout.getTag();
			if (!adapter.currentUid.equals(adapter.postList.get(adapter.clickedPosition).uid)) {
				// recomment_flag 0 表示用户未推荐过，1表示推荐过了
				if (adapter.postList.get(adapter.clickedPosition).recomment_flag == 0) {
					// The adapter keeps these views so applyRecommend can update them later;
					// ActionResponseHandler is given the adapter.
					adapter.recommendCountView = countView;
					adapter.recommendIcon = iconView;
					String tidString = adapter.postList.get(adapter.clickedPosition).tid;
					HttpRequester requester = new HttpRequester(true);
					requester.setListener(new ActionResponseHandler(adapter));
					requester.postWithCookie(KupaiApi.BASE_URL, KupaiApi.tidParams("laud", tidString), AppUtils.getCookieString());
					adapter.recommendIcon.setImageResource(R.drawable.kupai_like_select_icon);
					// The count shown is the stored value plus one, but recommend_add itself is
					// left unchanged here. applyRecommend(true) adds one to the stored value again
					// and saves it, so a stored 5 shows 6 either way.
					String msgNum = String.valueOf(Integer.parseInt(adapter.postList.get(adapter.clickedPosition).recommend_add) + 1);
					adapter.recommendCountView.setText(msgNum);
					//点赞后的动画
					int[] location = new int[2];
					// The popup is placed at the count view's top-left corner on screen.
					adapter.recommendCountView.getLocationOnScreen(location);
					LinearLayout popLayout = (LinearLayout) LayoutInflater.from(adapter.context).inflate(R.layout.popupwindow_layout, null);
					final PopupWindow popupWindow = new PopupWindow(popLayout, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setAnimationStyle(R.style.AnimationPreview);
					popupWindow.setFocusable(false);
					popupWindow.update();
					popupWindow.showAtLocation(adapter.recommendIcon, Gravity.NO_GRAVITY, location[0], location[1]);
					Handler handler = new Handler();
					Runnable runnable = new PopupDismissRunnable(this, popupWindow);
					handler.postDelayed(runnable, 1000);
					// 在本地标记为已推荐
					adapter.postList.get(adapter.clickedPosition).recomment_flag = 1;
					//增加点赞的统计
					HashMap<String, String> recommendMap = new HashMap<String, String>();
					recommendMap.put(adapter.context.getResources().getString(R.string.tid), tidString);
					MobclickAgent.onEvent(adapter.context, "kupaiItemExc", recommendMap);
				} else {
					// A flag of 1 means the post is already liked, including by an earlier tap in
					// this list.
					AppUtils.showToastById(adapter.context, R.string.has_liked);
				}
			} else {
				AppUtils.showToastById(adapter.context, R.string.err_like_no_author);
			}
		} else {
			AppUtils.showToastById(adapter.context, R.string.err_kupai_login_first);
		}

	}
}

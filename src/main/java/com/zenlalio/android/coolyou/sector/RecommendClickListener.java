/*
 * Handles the recommend button on a sub-block row. For a logged-in user it first logs an analytics
 * event. On a thread's first recommendation it shows a short popup over the icon and adds one to
 * the displayed count. It then marks the thread recommended and sends the request through
 * RecommendTask. Logged-out users only get a login notice.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.SubBlockInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.HashMap;

class RecommendClickListener implements OnClickListener {

	final SubBlockAdapter adapter;

	RecommendClickListener(SubBlockAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {
		if (CoolYouUtils.isLoggedIn(adapter.context)) {
			// The count view is found inside the clicked view and kept on the adapter.
			adapter.praiseCountView = (TextView) v.findViewById(R.id.textThree);
			ImageView imageView = (ImageView) v.findViewById(R.id.recomment);
			// The clicked view's id is taken as the row position in threads.
			adapter.currentPosition = v.getId();
			// 友盟统计
			HashMap<String, String> umengMap = new HashMap<String, String>();
			SubBlockInfo clickedItem = null;
			if (adapter.threads != null) {
				clickedItem = adapter.threads.get(adapter.currentPosition);
			}
			if (clickedItem != null) {
				String fi_ti = adapter.threads.get(adapter.currentPosition).fid + "_" + adapter.threads.get(adapter.currentPosition).tid;
				umengMap.put(adapter.context.getResources().getString(R.string.slt1), fi_ti);
			}
			MobclickAgent.onEvent(adapter.context, "subBlockItemExc", umengMap);
			// A recomment_flag of 0 means the thread is not yet recommended. Once it is set to 1
			// below, later clicks skip the popup and the count increase.
			if (clickedItem != null && clickedItem.recomment_flag == 0) {
				int[] location = new int[2];
				imageView.getLocationOnScreen(location);
				LinearLayout layout = (LinearLayout) LayoutInflater.from(adapter.context).inflate(R.layout.toast_recommend, null);
				PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				popupWindow.setAnimationStyle(R.style.paop_window_style);
				// Not focusable, so the popup does not take input away from the list.
				popupWindow.setFocusable(false);
				popupWindow.update();
				popupWindow.showAtLocation(imageView, Gravity.NO_GRAVITY, location[0], location[1]);
				Handler handler = new Handler();
				// The popup closes itself after 800 ms.
				handler.postDelayed(new DismissWindowTask(this,popupWindow), 800);
				// The shown count is the server value plus one. For example, recommend_add "12"
				// displays 13.
				int count = Integer.parseInt(clickedItem.recommend_add);
				adapter.praiseCountView.setText(String.valueOf(count + 1));
			}
			// The icon switches to its recommended state even if the item was already recommended.
			imageView.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_recommended));
			if (clickedItem != null) {
				clickedItem.recomment_flag = 1;
			}
			// The request is sent only when the position lies inside the thread list.
			if (adapter.threads != null && adapter.threads.size() > adapter.currentPosition) {
				// 执行推荐操作
				adapter.text = CoolYouUtils.getBbsUrl() + "apkapi/recommend.php?do=add&tid=";
				adapter.tid = adapter.threads.get(adapter.currentPosition).tid;
				adapter.text = adapter.text + adapter.tid;

				new RecommendTask(adapter).execute();
			}
		} else {
			AppUtils.showToastById(adapter.context, R.string.notice_login);
		}
	}
}

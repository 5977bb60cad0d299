/*
 * Handles the recommend button of a post row. A logged-out user gets a login toast, and a post
 * already flagged gets a reminder toast. Otherwise the row is updated at once and the request is
 * sent in a RecommendTask. The stored and shown count is raised before the server is contacted,
 * and the adapter's tid and recommendUrl fields are overwritten for the request.
 */
package com.zenlalio.android.coolyou.square;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class RecommendClickListener2 implements View.OnClickListener {
	final HotPostAdapter adapter;
	final int position;
	final ImageView recommendIcon;
	final TextView recommendCount;
	
	RecommendClickListener2(HotPostAdapter adapter, int position,ImageView recommendIcon ,TextView recommendCount){
		this.adapter = adapter;
		this.position = position;
		this.recommendIcon = recommendIcon;
		this.recommendCount = recommendCount;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (CoolYouUtils.isLoggedIn(adapter.context)) {
			// A flag of 1 only shows a toast; nothing is changed or sent.
			if(adapter.posts != null && adapter.posts.get(position) != null && adapter.posts.get(position).recomment_flag == 1){
				// 弹出toast
				AppUtils.showToastById(adapter.context, R.string.reommend_toast);
			}else{
				// The popup appears only for flag 0. Any other flag value still goes through the
				// update and request below, just without the popup.
				if(adapter.posts != null && adapter.posts.get(position) != null && adapter.posts.get(position).recomment_flag == 0){
					int[] location = new int[2];
					recommendIcon.getLocationOnScreen(location); 
					LinearLayout popView = (LinearLayout) LayoutInflater.from(adapter.context).inflate(R.layout.recommend_animation, null);
					final PopupWindow pop = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					pop.setAnimationStyle(R.style.PopupAnimation);
					pop.setFocusable(false);
					pop.update();
					pop.showAtLocation(recommendIcon, Gravity.NO_GRAVITY, location[0], location[1]);
					// A Handler created on the click's thread runs PopupDismissTask 800 ms later
					// to close the popup.
					new Handler().postDelayed(new PopupDismissTask(this, pop), 800L);
				}
				recommendIcon.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.new_recommend_listview));
				adapter.getPosts().get(position).recomment_flag = 1;
				// recommend_add is parsed and raised by one, so "12" becomes "13". A non-numeric
				// value throws NumberFormatException here, after the flag has already been set to
				// 1.
				String recommendCountStr = String.valueOf(Integer.valueOf(adapter.getPosts().get(position).recommend_add).intValue()+1);
				adapter.getPosts().get(position).recommend_add = recommendCountStr;
				recommendCount.setText(recommendCountStr);
				// 提交到服务器端
				adapter.recommendUrl = CoolYouUtils.getBbsUrl()+"apkapi/recommend.php?do=add&tid=";
				if(adapter.posts!=null && adapter.posts.size()>position){
					adapter.tid = adapter.posts.get(position).tid;
					adapter.recommendUrl = adapter.recommendUrl + adapter.tid;
					// The URL has to be complete before this line, because RecommendTask copies
					// recommendUrl in its constructor.
					new RecommendTask(adapter).execute();
					
				}
			}
		}else{
			AppUtils.showToastById(adapter.context, R.string.user_please_login);
		}		
	}
}

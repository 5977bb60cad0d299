/*
 * Toggles the shared reply input area kept in AppState for a post row. Opening it stores the row's
 * tid and fid on the adapter, passes them to AppUtils.setUserId and setUserToken, focuses the edit
 * text and raises the soft keyboard. Closing it sets both values to null. The face frame is hidden
 * on every click by a logged-in user, whichever way the area was toggled.
 */
package com.zenlalio.android.coolyou.square;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class ReplyClickListener implements View.OnClickListener {
	final HotPostAdapter adapter;
	final int position;
	
	ReplyClickListener(HotPostAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// 判断用户是否登录
		if (CoolYouUtils.isLoggedIn(adapter.context)) {
			// 判断回复输入区域是否存在
			if (adapter.appState.getRootLayout() != null) {
				// When the root layout is missing nothing is toggled, but the face frame below is
				// still hidden.
				if (adapter.appState.getRootLayout().getVisibility() == View.GONE) {
					adapter.fid = adapter.posts.get(position).fid;
					adapter.tid = adapter.posts.get(position).tid;
					AppUtils.setUserId(adapter.tid);
					AppUtils.setUserToken(adapter.fid);
					adapter.appState.getRootLayout()
							.setVisibility(View.VISIBLE);
					adapter.appState.getEditText().requestFocus();
					adapter.appState.getEditText().setFocusable(true);
					InputMethodManager inputMethodManager = (InputMethodManager) adapter.context.getSystemService(Service.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(adapter.appState.getEditText(),
												0);
				} else {
					AppUtils.setUserId(null);
					AppUtils.setUserToken(null);
					adapter.appState.getRootLayout().setVisibility(View.GONE);
				}
			}
			FrameLayout faceFrame = adapter.appState.getFrameLayout();
			if (null != faceFrame) {
				faceFrame.setVisibility(View.GONE);
			}
		} else {
			AppUtils.showToastById(adapter.context, R.string.user_please_login);
		}
	}
}

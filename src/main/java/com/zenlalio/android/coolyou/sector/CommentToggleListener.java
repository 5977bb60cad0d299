/*
 * Toggles the host activity's comment input popup when a thread row's comment area is clicked. The
 * clicked view's id is read as the thread index that the adapter's bindItemClicks set. The chosen
 * thread's fid and tid are written back into the shared adapter fields and passed to
 * AppUtils.setUserToken and AppUtils.setUserId. A second click while the popup is visible closes
 * it and clears both AppUtils values with null. Hosts other than SubBlockActivity and
 * MoreTopActivity are ignored, and users who are not logged in only get a toast.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.HashMap;
import java.util.Map;

class CommentToggleListener implements View.OnClickListener {
	/**
	 * Shared with the adapter: this listener writes the adapter's replyCountView, currentPosition,
	 * fid and tid, which incrementReplies and later clicks read.
	 */
	final SubBlockAdapter adapter;

	CommentToggleListener(SubBlockAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (CoolYouUtils.isLoggedIn(adapter.context)) {
			if (adapter.context != null) {
				if (adapter.context instanceof SubBlockActivity) {
					if (((SubBlockActivity) adapter.context).getPopupRoot()
							.getVisibility() == View.GONE) {
						// These two are recorded before the range check, so replyCountView and
						// currentPosition change even when the index has no thread.
						adapter.replyCountView = (TextView) view
								.findViewById(R.id.textTwo);
						adapter.currentPosition = Integer
								.valueOf(view.getId());
						if ((null != adapter.threads)
								&& adapter.threads.size() > adapter.currentPosition) {
							adapter.fid = adapter.threads
									.get(adapter.currentPosition).fid;

							adapter.tid = adapter.threads
									.get(adapter.currentPosition).tid;

							AppUtils.setUserId(adapter.tid);
							AppUtils.setUserToken(adapter.fid);

							((SubBlockActivity) adapter.context).getPopupRoot()
									.setVisibility(View.VISIBLE);
							((SubBlockActivity) adapter.context).getBottomBar()
									.setVisibility(View.GONE);
							((SubBlockActivity) adapter.context)
									.getInputEditText().requestFocus();
							((SubBlockActivity) adapter.context)
									.getInputEditText().setFocusable(true);
							((InputMethodManager) adapter.context
									.getSystemService(Context.INPUT_METHOD_SERVICE))
									.showSoftInput(
											((SubBlockActivity) adapter.context)
													.getInputEditText(), 0);
							// 统计
							Map<String, String> map = new HashMap<String, String>();
							// The analytics value joins the ids with an underscore, so fid "2" and
							// tid "105" give "2_105", stored under the key text of R.string.api.
							String temp = adapter.fid + "_" + adapter.tid;
							map.put(adapter.context.getResources().getString(
									R.string.api), temp);
							MobclickAgent.onEvent(adapter.context,
									"subBlockItemComment", map);
						}
					} else {
						// On the closing path both AppUtils values are reset to null before the
						// popup is hidden and the bottom bar comes back.
						AppUtils.setUserId(null);
						AppUtils.setUserToken(null);
						((SubBlockActivity) adapter.context).getPopupRoot()
								.setVisibility(View.GONE);
						((SubBlockActivity) adapter.context).getBottomBar()
								.setVisibility(View.VISIBLE);
					}
				} else if (adapter.context instanceof MoreTopActivity) {
					// Same flow for MoreTopActivity, which has no bottom bar to swap; its popup
					// layout and content input are used instead.
					if (((MoreTopActivity) adapter.context).getPopupLayout()
							.getVisibility() == View.GONE) {
						adapter.replyCountView = (TextView) view
								.findViewById(R.id.textTwo);
						adapter.currentPosition = Integer
								.valueOf(view.getId());
						if ((null != adapter.threads)
								&& adapter.threads.size() > adapter.currentPosition) {
							adapter.fid = adapter.threads
									.get(adapter.currentPosition).fid;

							adapter.tid = adapter.threads
									.get(adapter.currentPosition).tid;

							AppUtils.setUserId(adapter.tid);
							AppUtils.setUserToken(adapter.fid);

							((MoreTopActivity) adapter.context)
									.getPopupLayout().setVisibility(
											View.VISIBLE);
							((MoreTopActivity) adapter.context)
									.getContentInput().requestFocus();
							((MoreTopActivity) adapter.context)
									.getContentInput().setFocusable(true);
							((InputMethodManager) adapter.context
									.getSystemService(Context.INPUT_METHOD_SERVICE))
									.showSoftInput(
											((MoreTopActivity) adapter.context)
													.getContentInput(), 0);
							// 统计
							Map<String, String> map = new HashMap<String, String>();
							String temp = adapter.fid + "_" + adapter.tid;
							map.put(adapter.context.getResources().getString(
									R.string.api), temp);
							MobclickAgent.onEvent(adapter.context,
									"subBlockItemComment", map);
						}
					} else {
						AppUtils.setUserId(null);
						AppUtils.setUserToken(null);
						((MoreTopActivity) adapter.context).getPopupLayout()
								.setVisibility(View.GONE);
					}
				}
			}
		} else {
			AppUtils.showToastById(adapter.context, R.string.coolyou_no_login);
		}
	}
}

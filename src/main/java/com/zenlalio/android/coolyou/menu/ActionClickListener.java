/*
 * Dispatches taps on MainActivity's reply bar and tab controls by the tapped view's id, reading
 * and changing the activity's fields directly and keeping no state of its own. Send checks the
 * text, throttles repeats with activity.lastTime and then calls loadThreadData. The emotion and
 * map buttons each close the other's panel and toggle their own. The remaining ids open picker or
 * drawing screens for a result, retry a load, or reload the current page.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.sector.AtFriendActivity;
import com.zenlalio.android.coolyou.sector.TuyaActivity;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class ActionClickListener implements View.OnClickListener {
	final MainActivity activity;

	ActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_action_imgbtn_send) {
			activity.setFaceLayoutVisibility(View.GONE);
			// Both values are captured before any check, so they are updated even when the send is
			// rejected below.
			activity.threadUrl = activity.statusText.getText().toString();
			activity.textBuffer = activity.inputEdit.getText().toString();

			int detectedLen = ContentUtils
					.getReplyPostLengthMin(activity);
			if (CoolYouUtils.isLoggedIn(activity)) {
				// The length check runs before the throttle, so rejected text never moves
				// lastTime. An empty buffer gets its own hint, and any other too-short text gets
				// the short-content hint.
				if (!ContentUtils.isByteLengthAtLeast(activity.textBuffer,
						detectedLen)) {
					if (TextUtils.isEmpty(activity.textBuffer)) {
						AppUtils.showCenterToast(
								activity,
								activity.getResources().getString(
										R.string.error_content_null_hint));
					} else {

						AppUtils.showCenterToast(
								activity,
								activity.getResources().getString(
										R.string.error_content_short_hint));
					}
					return;
				}

				long currentTime = System.currentTimeMillis();

				Log.d("timedifferent:", String.valueOf(currentTime
						- activity.lastTime));
				// A lastTime of 0 means nothing was sent yet, so the first send skips the interval
				// check. With a limit of 10000 ms, a tap 4000 ms after the last send shows the
				// wait tip, while one at 12000 ms goes ahead and resets lastTime.
				if (activity.lastTime == 0) {
					activity.lastTime = System.currentTimeMillis();
					// Swaps the send button for the loading animation only if the animation is not
					// already showing, and closes the emoticon container.
					if (activity.loadingGif.getVisibility() == View.GONE) {
						activity.loadingGif.setVisibility(View.VISIBLE);
						activity.sendButton.setVisibility(View.GONE);
						activity.faceContainer.setVisibility(View.GONE);
					}

					activity.loadThreadData();
				} else if (currentTime - activity.lastTime <= ContentUtils
						.getReplyPostIntervalLimit(activity)) {
					AppUtils.showToastById(activity, R.string.postsub_wait_tip);
				} else {
					activity.lastTime = currentTime;
					if (activity.loadingGif.getVisibility() == View.GONE) {
						activity.loadingGif.setVisibility(View.VISIBLE);
						activity.sendButton.setVisibility(View.GONE);
						activity.faceContainer.setVisibility(View.GONE);
					}
					activity.loadThreadData();
				}
			} else {
				AppUtils.showToastById(activity, R.string.you_hasnot_loggined);
			}
		} else if (id == R.id.user_action_imgbtn_emotion) {
			activity.setFaceLayoutVisibility(View.GONE);
			AppUtils.hideKeyboard(activity.inputEdit);
			if (activity.faceContainer.getVisibility() == View.VISIBLE) {
				activity.faceContainer.setVisibility(View.GONE);
			} else {
				activity.faceContainer.setVisibility(View.VISIBLE);
			}
			AppUtils.hideKeyboard(activity.inputEdit);
		} else if (id == R.id.user_action_imgbtn_map) {
			activity.faceContainer.setVisibility(View.GONE);
			AppUtils.hideKeyboard(activity.inputEdit);
			if (activity.faceLayout.getVisibility() == View.GONE) {
				activity.setFaceLayoutVisibility(View.VISIBLE);
			} else {
				activity.setFaceLayoutVisibility(View.GONE);
			}
		} else if (id == 3) {
			if (AppUtils.isNetworkAvailable(activity)) {
				Intent intent = new Intent();
				intent.setClass(activity, AtFriendActivity.class);
				activity.startActivityForResultSafely(intent, 6);
			} else {
				AppUtils.showToastById(activity, R.string.text_no_network);
			}
		} else if (id == 1) {
			activity.setFaceLayoutVisibility(View.GONE);
			if (AppUtils.isNetworkAvailable(activity)) {

				// When no post is pending, or the error or empty view is showing, the activity is
				// reset instead of starting the worker thread. Otherwise readyToPost is cleared
				// first, so a second tap goes to resetState rather than starting another thread.
				if (!activity.readyToPost || activity.errorLayout.getVisibility() != View.GONE
						|| activity.emptyLayout.getVisibility() != View.GONE) {
					activity.resetState();
					return;
				}

				activity.readyToPost = false;
				activity.errorLayout.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.startWorkerThread();
			} else {
				AppUtils.showToastById(activity, R.string.text_no_network);
			}
		} else if (id == 2) {
			// Images are capped at 3, and the drawing screen opens for result code 4 only below
			// that cap.
			if (activity.selectedImages.size() < 3) {
				Intent intent = new Intent();
				intent.setClass(activity, TuyaActivity.class);
				activity.startActivityForResultSafely(intent, 4);
			} else {
				AppUtils.showToastById(activity, R.string.forum_post_img_num);
			}
		} else if (id == 0
				|| id == R.id.user_action_text_img_add) {
			if (activity.selectedImages.size() < 3) {
				Intent intent = new Intent();
				// The picker is told the current image count and the cap of 3. With 1 selected it
				// receives addphoto 1 and maxCount 3, and its result returns under code 2.
				intent.putExtra("addphoto", activity.selectedImages.size());
				intent.putExtra("maxCount", 3);
				intent.putExtra("fromsend", true);
				intent.setClass(activity, ImageBrowserNewActivity.class);
				activity.startActivityForResultSafely(intent, 2);
			} else {
				AppUtils.showToastById(activity, R.string.forum_post_img_num);
			}
		} else if (id == R.id.btn_switch_page) {
			// Reloads the fragment for the page currently shown; nothing happens until the pager
			// exists.
			if (activity.viewPager != null) {
				activity.loadFragment(activity.viewPager.getCurrentItem());
			}
		}
	}
}

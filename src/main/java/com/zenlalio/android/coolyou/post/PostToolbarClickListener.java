/*
 * Handles taps in a PostFinalActivity's reply toolbar. The send button reads the reply and
 * signature text. It then checks network, login, a minimum byte length and a minimum gap between
 * sends before showing the sending animation and calling submitPost. The other buttons toggle the
 * image and expression bars, run the location request, and open the doodle, mention and image
 * picker screens. Doodle and picker share a cap of three attached images.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.sector.AtFriendActivity;
import com.zenlalio.android.coolyou.sector.TuyaActivity;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

// 回复工具栏点击事件
class PostToolbarClickListener implements OnClickListener{
    
    final PostFinalActivity activity;

	PostToolbarClickListener(PostFinalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.post_replay_button == id) {
			// ReplyPostTask later reads these fields. They are captured before any check, so they
			// hold the latest input even when sending is refused.
			activity.signature = activity.statusText.getText().toString();
			activity.replyContent = activity.replyEditText.getText().toString();
			
			if (!AppUtils.isNetworkAvailable(activity)) {
				AppUtils.showToastById(activity, R.string.net_not_validate);
				return;
			}
			
		    // The minimum is compared as a byte length. With a minimum of 15, the empty-text
		    // message is formatted with 5 and 15.
		    int minimumLength = ContentUtils.getReplyPostLengthMin(activity);
					if (CoolYouUtils.isLoggedIn(activity)) {
						if (!ContentUtils.isByteLengthAtLeast(activity.replyContent, minimumLength)) {

							// Text that is present but still too short gets a different message
							// from empty text.
							if (TextUtils.isEmpty(activity.replyContent)) {
								AppUtils.showCenterToast(activity, activity.getResources().getString(R.string.post_reply_content_more_word,
												minimumLength / 3,minimumLength));
								
							} else {
								AppUtils.showCenterToast(activity, activity.getResources().getString(R.string.reply_content_has_changesign));
							}
						} else {
							// Example with a limit of 5000: after a send at 10000, a tap at 13000
							// gives a difference of 3000 and is refused. A tap at 15001 gives 5001
							// and proceeds.
							long currentTime = System.currentTimeMillis();
							long timedifferent = currentTime - activity.lastTime;
							Log.d("timedifferent:", String.valueOf(timedifferent));

							// A lastTime of 0 is treated as no earlier send, so the interval
							// check is skipped.
							if (activity.lastTime == 0) {
								activity.lastTime = System.currentTimeMillis();
								// The animation replaces the send button and image bar only if it
								// is not already visible. submitPost runs either way.
								if (activity.sendingGif.getVisibility() == View.GONE) {
									activity.sendingGif.setVisibility(View.VISIBLE);
									activity.sendButton.setVisibility(View.GONE);
									activity.imageBar.setVisibility(View.GONE);
								}
								activity.submitPost();
							} else {
								// The interval must be strictly exceeded. Only an accepted send
								// moves lastTime, so rejected taps do not extend the wait.
								if (timedifferent > ContentUtils.getReplyPostIntervalLimit(activity)) {
									activity.lastTime = currentTime;
									if (activity.sendingGif.getVisibility() == View.GONE) {
										activity.sendingGif.setVisibility(View.VISIBLE);
										activity.sendButton.setVisibility(View.GONE);
										activity.imageBar.setVisibility(View.GONE);
									}
									activity.submitPost();
								} else {
									AppUtils.showToastById(activity, R.string.bbs_time_limit);
								}
							}
						}
					} else {
						AppUtils.showToastById(activity, R.string.login_first);
					}
			
		} else {
			if (R.id.bt_add_menu == id) {
				com.a.a.f.a(activity.appContext, "postaddmenu", "pass", 1);
				// Opening the image bar closes the expression bar, and the expression button does
				// the reverse. Both also hide the keyboard.
				activity.setReplyBarVisibility(View.GONE);
				if (activity.imageBar.getVisibility() == View.VISIBLE) {
					activity.imageBar.setVisibility(View.GONE);
				} else {
					activity.imageBar.setVisibility(View.VISIBLE);
				}
				AppUtils.hideKeyboard(activity.replyEditText);

			} else if (R.id.bt_add_expression == id) {
				com.a.a.f.a(activity.appContext, "postaddexpression", "pass", 1);
				activity.imageBar.setVisibility(View.GONE);
				AppUtils.hideKeyboard(activity.replyEditText);
				if (activity.replyBar.getVisibility() == View.GONE) {
					activity.setReplyBarVisibility(View.VISIBLE);
				} else {
					activity.setReplyBarVisibility(View.GONE);
				}
			} else if (1 == id) {
				com.a.a.f.a(activity.appContext, "postaddloc", "pass", 1);
				activity.setReplyBarVisibility(View.GONE);
				if (AppUtils.isNetworkAvailable(activity)) {
					// The front cover request restarts, with the progress layout shown first, only
					// when an error was shown and neither the progress nor the message layout is
					// visible. Any other state calls cancelLocating.
					if (activity.errorShown && activity.progressLayout.getVisibility() == View.GONE && activity.messageLayout.getVisibility() == View.GONE) {
						activity.errorShown = false;
						activity.progressLayout.setVisibility(View.VISIBLE);
						activity.messageLayout.setVisibility(View.GONE);
						activity.postFrontCoverRequest();
					} else {
						activity.cancelLocating();
					}
				} else {
					AppUtils.showToastById(activity, R.string.net_not_validate);
					return;
				}
			} else if (2 == id) {
				// 进入到涂鸦界面
				com.a.a.f.a(activity.appContext, "postaddtuya", "pass", 1);

				// Doodles count toward the same three-image cap as picked photos.
				if (activity.imageUris.size() < 3) {
					Intent intent = new Intent();
					intent.setClass(activity,TuyaActivity.class);
					activity.startActivitySafely(intent, 4);

				} else {
					AppUtils.showToastById(activity, R.string.photo_num_max);
				}
				
			} else if (3 == id) {
				com.a.a.f.a(activity.appContext, "postadd@", "pass", 1);

					if (!AppUtils.isNetworkAvailable(activity)) {
						AppUtils.showToastById(activity, R.string.net_not_validate);
						return;
					}
					Intent intent = new Intent();
					intent.setClass(activity, AtFriendActivity.class);
					activity.startActivitySafely(intent, 6);

			} else if (0 == id || R.id.add_image == id) {
				// 从相册
				com.a.a.f.a(activity.appContext, "postaddpic", "pass", 1);
				if (activity.imageUris.size() < 3) {
					// 进入到图片选择界面
					Intent intent = new Intent();
					// With one image already attached, the picker receives addphoto 1 and maxCount
					// 3.
					intent.putExtra("addphoto", activity.imageUris.size());
					intent.putExtra("maxCount", 3);
					intent.putExtra("fromsend", true);
					intent.setClass(activity, ImageBrowserNewActivity.class);
					activity.startActivitySafely(intent,
							2);

				} else {
					AppUtils.showToastById(activity, R.string.photo_num_max);
				}
			}
		}
	}

}

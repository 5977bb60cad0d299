/*
 * Single click handler for the sub-block screen that dispatches on the clicked view's id.
 * Navigation ids scroll to the top, close the screen, or open the compose, detail and picker
 * screens. The send button checks login, byte length and the interval since the last send before
 * calling prepareUpload. Toolbar ids toggle the face panel, the indicator and the banner. Several
 * branches check the network first, and the image pickers refuse once three images are queued.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.analytics.tracking.EventTracker;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.square.SendPostActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class SubBlockClickListener implements View.OnClickListener {
	final SubBlockActivity activity;

	SubBlockClickListener(SubBlockActivity subblockactivity) {
		this.activity = subblockactivity;
	}

	@Override
	public void onClick(View v) {
		boolean loggedIn;
		int id = v.getId();

		if (R.id.top_frame == id) {
			this.activity.listView.setSelection(0);
			this.activity.topFrame.setVisibility(View.GONE);
			return;
		} else if (R.id.titlebar_btn_back == id || R.id.back_frame == id) {
			this.activity.finish();
			return;
		} else if (R.id.top_compose_button == id) {
			if (!AppUtils.isNetworkAvailable(this.activity)) {
				AppUtils.showToastById(this.activity, R.string.main_err_no_network);
				return;
			} else if (CoolYouUtils.isLoggedIn(this.activity)) {
				EventTracker.track(this.activity, "editedPost", "editedPost", 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("coolfans_block_id", this.activity.blockId);
				// The sort id passed on is the entry at index 1, and only when typeIds holds more
				// than one entry; with a single entry no sort id is sent.
				if (this.activity.typeIds != null && this.activity.typeIds.size() > 1) {
					bundle.putString("coolfans_subblock_sort_id",
							this.activity.typeIds.get(1));
				}
				bundle.putString("is_come_from_sendpost", "yes");
				intent.putExtras(bundle);
				intent.setClass(this.activity, SendPostActivity.class);
				this.activity.startActivity(intent);
				return;
			} else {
				LoginHelper loginHelper = new LoginHelper(this.activity, false);
				loginHelper.setListener(this.activity);
				loginHelper.startLogin();
				return;
			}
		} else if (R.id.refresh_frame == id || R.id.error_layout_id == id) {
			// Clearing both type lists before reloading lets loadInitialData rebuild them from
			// scratch.
			this.activity.typeNames.clear();
			this.activity.typeIds.clear();
			this.activity.loadInitialData();
			return;
		} else if (R.id.send_button == id) {
			this.activity.setIndicatorVisibility(View.GONE);
			this.activity.replyTarget = this.activity.statusHint.getText()
					.toString();
			this.activity.replyText = this.activity.inputEdit.getText()
					.toString();

			// The minimum is checked in bytes by ContentUtils.isByteLengthAtLeast, not in
			// characters.
			final int length = ContentUtils
					.getReplyPostLengthMin(this.activity);
			loggedIn = CoolYouUtils.isLoggedIn(this.activity);

			if (loggedIn) {
				if (ContentUtils.isByteLengthAtLeast(
						this.activity.replyText, length)) {
					final long time = System.currentTimeMillis();
					// The elapsed time since the last send is logged on every attempt that passes
					// the length check.
					Log.d("timedifferent:", "" + (time - this.activity.lastRequestTime));
					// A lastRequestTime of 0 means nothing has been sent yet, so the interval check
					// is skipped.
					if (this.activity.lastRequestTime == 0L) {
						this.activity.lastRequestTime = System.currentTimeMillis();
						// The posting animation replaces the send button and face panel only if it
						// is not already showing.
						if (this.activity.postingGif.getVisibility() == View.GONE) {
							this.activity.postingGif.setVisibility(View.VISIBLE);
							this.activity.sendButton.setVisibility(View.GONE);
							this.activity.facePanel.setVisibility(View.GONE);
						}
						this.activity.prepareUpload();
						return;
					} else {
						// The interval check is inclusive: with a limit of 5000 ms, a send exactly
						// 5000 ms after the last one is still rejected and lastRequestTime is left
						// unchanged.
						if (time - this.activity.lastRequestTime <= ContentUtils
								.getReplyPostIntervalLimit(this.activity)) {
							AppUtils.showToastById(this.activity, R.string.reply_tips_post_too_quickly);
							return;
						} else {
							this.activity.lastRequestTime = time;
							if (this.activity.postingGif.getVisibility() == View.GONE) {
								this.activity.postingGif.setVisibility(View.VISIBLE);
								this.activity.sendButton.setVisibility(View.GONE);
								this.activity.facePanel.setVisibility(View.GONE);
							}
							this.activity.prepareUpload();
							return;
						}
					}
				} else {
					// Empty text and text that is merely too short get different messages.
					if (TextUtils.isEmpty(this.activity.replyText)) {
						AppUtils.showCenterToast(this.activity, this.activity.getResources().getString(R.string.quick_button_empty));
					} else {
						AppUtils.showCenterToast(this.activity, this.activity.getResources().getString(R.string.hint_on_smart_content_length_xxx));
					}
					return;
				}
			} else {
				AppUtils.showToastById(this.activity, R.string.reply_login_account_first);
				return;
			}
		} else if (R.id.face_icon == id) {
			this.activity.setIndicatorVisibility(View.GONE);
			// The face panel and banner image are shown and hidden together, and the keyboard is
			// hidden in both cases.
			if (this.activity.facePanel.getVisibility() == View.VISIBLE) {
				this.activity.facePanel.setVisibility(View.GONE);
				this.activity.bannerImage.setVisibility(View.GONE);
			} else {
				this.activity.facePanel.setVisibility(View.VISIBLE);
				this.activity.bannerImage.setVisibility(View.VISIBLE);
			}
			AppUtils.hideKeyboard(this.activity.inputEdit);
			return;
		} else if (R.id.camera_icon == id) {
			this.activity.facePanel.setVisibility(View.GONE);
			AppUtils.toggleKeyboard();
			// The indicator layout's current visibility decides the toggle, and the banner image
			// follows it.
			if (this.activity.indicatorLayout.getVisibility() == View.GONE) {
				this.activity.bannerImage.setVisibility(View.VISIBLE);
				this.activity.setIndicatorVisibility(View.VISIBLE);
			} else {
				this.activity.setIndicatorVisibility(View.GONE);
				this.activity.bannerImage.setVisibility(View.GONE);
			}
			return;
		} else if (3 == id) {
			if (!AppUtils.isNetworkAvailable(this.activity)) {
				AppUtils.showToastById(this.activity, R.string.main_err_no_network);
				return;
			} else {
				Intent intent = new Intent();
				intent.setClass(this.activity, AtFriendActivity.class);
				this.activity.startActivitySafely(intent, 6);
				return;
			}
		} else if (1 == id) {
			this.activity.setIndicatorVisibility(View.GONE);
			if (!AppUtils.isNetworkAvailable(this.activity)) {
				AppUtils.showToastById(this.activity, R.string.main_err_no_network);
				return;
			} else {
				// If a send is flagged and both the tip and hint layouts are hidden, the flag is
				// cleared, the tip layout shown and polling started. Any other state goes to
				// resetSending.
				if (this.activity.sending && this.activity.tipLayout.getVisibility() == View.GONE && this.activity.hintLayout.getVisibility() == View.GONE) {
					this.activity.sending = false;
					this.activity.tipLayout.setVisibility(View.VISIBLE);
					this.activity.hintLayout.setVisibility(View.GONE);
					this.activity.startPolling();
					return;
				} else {
					this.activity.resetSending();
					return;
				}
			}
		} else if (2 == id) {
			// Opens TuyaActivity with request code 4, but refuses once three images are queued.
			if (this.activity.imageUris.size() < 3) {
				Intent intent = new Intent();
				intent.setClass(this.activity, TuyaActivity.class);
				this.activity.startActivitySafely(intent, 4);
				return;
			} else {
				AppUtils.showToastById(this.activity, R.string.send_post_max_3);
				return;
			}
		} else if (0 == id || R.id.hint_image == id) {
			if (this.activity.imageUris.size() < 3) {
				Intent intent = new Intent();
				// The picker is told how many images are already queued and the cap of 3, and
				// returns with request code 2.
				intent.putExtra("addphoto", this.activity.imageUris.size());
				intent.putExtra("maxCount", 3);
				intent.putExtra("fromsend", true);
				intent.setClass(this.activity, ImageBrowserNewActivity.class);
				this.activity.startActivitySafely(intent, 2);
				return;
			} else {
				AppUtils.showToastById(this.activity, R.string.send_post_max_3);
				return;
			}
		} else if (R.id.close_hint_btn == id) {
			Intent intent = new Intent();
			// Opens BlockDetails with the activity's selectedBlock as the "block_detail" extra.
			intent.putExtra("block_detail", this.activity.selectedBlock);
			intent.setClass(this.activity, BlockDetails.class);
			this.activity.startActivity(intent);
			return;
		}
		return;
	}
}

/*
 * Handles the reply bar's text field, emoji button and send button. Tapping the text field hides
 * the face panel. The emoji button hides the other emoji panel and the keyboard, then toggles the
 * face panel and the scroll-to-top button together. Send checks network, login, empty text and an
 * 8 second resend limit, then shows the progress view and calls the activity's sendReply.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class ReplyBarClickListener implements View.OnClickListener {
    final KupaiContentActivity activity;
	ReplyBarClickListener(KupaiContentActivity act) {
		this.activity = act;
	}
	
	
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.edit_text == viewId) {
            activity.setFaceLayoutVisibility(View.GONE);
        } else if (R.id.face_button == viewId) {
            // The keyboard is hidden before the face panel is shown so both are not on screen at
            // once.
            activity.emojiPanel.setVisibility(View.GONE);
            AppUtils.hideKeyboard(activity.replyEditText);
            // The scroll-to-top button follows the face panel: visible when the panel opens,
            // hidden when it closes.
            if (activity.faceLayout.getVisibility() == View.GONE) {
                activity.scrollToTopButton.setVisibility(View.VISIBLE);
                activity.setFaceLayoutVisibility(View.VISIBLE);
            } else {
                activity.scrollToTopButton.setVisibility(View.GONE);
                activity.setFaceLayoutVisibility(View.GONE);
            }
        } else if (R.id.send_button == viewId) {
            activity.setFaceLayoutVisibility(View.GONE);
            if (AppUtils.isNetworkAvailable(activity.activityContext)) {
                if (CoolYouUtils.isLoggedIn(activity)) {
                	// The text is compared against the exact empty string, so text of only spaces
                	// goes on to be sent.
                	if (activity.replyEditText.getText().toString().equals("")) {
                        activity.showToast(R.string.reply_content_is_empty);

                    } else {
                        long currentTime = System.currentTimeMillis();
                        // A lastRequestTime of 0 means nothing has been sent yet, so the first
                        // send skips the time check.
                        if (activity.lastRequestTime == 0) {
                            activity.lastRequestTime = System.currentTimeMillis();
                            // The send button is swapped for the progress view only when progress
                            // is not already shown.
                            if (activity.sendProgressView.getVisibility() == View.GONE) {
                                activity.sendProgressView.setVisibility(View.VISIBLE);
                                activity.sendButton.setVisibility(View.GONE);
                                activity.emojiPanel.setVisibility(View.GONE);
                            }

                            activity.sendReply();
                        } else {
                            // 8秒内不允许重复发送
                            if ((currentTime - activity.lastRequestTime) <= 8 * 1000) {
                                // Example: a send at time T and a tap at T+5000 ms shows the
                                // multiple-posting toast; a tap at T+9000 ms sends and moves
                                // lastRequestTime to T+9000. A rejected tap leaves lastRequestTime
                                // unchanged.
                                activity.showToast(R.string.multiple_posting);
                            } else {
                                activity.lastRequestTime = currentTime;
                                if (activity.sendProgressView.getVisibility() == View.GONE) {
                                    activity.sendProgressView.setVisibility(View.VISIBLE);
                                    activity.sendButton.setVisibility(View.GONE);
                                    activity.emojiPanel.setVisibility(View.GONE);
                                }

                                activity.sendReply();
                            }
                        }
                    }
                } else {
                    // A user who is not logged in gets the login popup; the activity's context is
                    // cast to KupaiContentActivity for it.
                    CoolYouUtils.showPopup(activity.activityContext, (KupaiContentActivity) activity.activityContext);
                }
            } else {
                // The network check comes before the login check, so an offline user sees this
                // toast whether logged in or not.
                activity.showToast(R.string.network_error_simple);
            }
        }
    }
}

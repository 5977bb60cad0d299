/*
 * Single click handler for the reply toolbar that dispatches on the clicked view's id. The send
 * button checks login, a minimum byte length and the interval since the activity's last send
 * before it calls submitReply. The image and emoji buttons toggle the preview panel and the face
 * pager, hiding the other panel as they do. Ids 3, 2 and 0 open AtFriendActivity, TuyaActivity or
 * ImageBrowserNewActivity through startActivitySafely with request codes 6, 4 and 2, and the last
 * two only while fewer than three images are selected. Id 1 starts loading or resets the send
 * state.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.sector.AtFriendActivity;
import com.zenlalio.android.coolyou.sector.TuyaActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class ToolbarClickListener implements View.OnClickListener {

    final StartWebViewActivity activity;

    ToolbarClickListener(StartWebViewActivity startWebViewActivity) {
        this.activity = startWebViewActivity;
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (R.id.send_button == id) {
            this.activity.setPagerVisibility(View.GONE);
            // Both texts are copied onto the activity before validation, so they stay set even
            // when the send is refused.
            this.activity.pendingData = this.activity.statusText.getText().toString();
            this.activity.accumulatedText = this.activity.contentEdit.getText().toString();
            // The minimum is counted in bytes; the hint below shows it both divided by 3 and
            // whole, so a minimum of 30 shows 10 and 30.
            int replyPostLengthMin = ContentUtils.getReplyPostLengthMin(this.activity);
            if (CoolYouUtils.isLoggedIn(this.activity)) {
                if (ContentUtils.isByteLengthAtLeast(this.activity.accumulatedText, replyPostLengthMin)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A lastTime of 0 skips the interval check, and the first accepted send then
                    // sets it.
                    if (this.activity.lastTime == 0) {
                        this.activity.lastTime = System.currentTimeMillis();
                        // The progress bar replaces the send button and hides the preview only
                        // when it isn't already showing; submitReply runs either way.
                        if (this.activity.progressBar.getVisibility() == View.GONE) {
                            this.activity.progressBar.setVisibility(View.VISIBLE);
                            this.activity.sendButton.setVisibility(View.GONE);
                            this.activity.previewLayout.setVisibility(View.GONE);
                        }
                        this.activity.submitReply();
                    } else if (currentTimeMillis - this.activity.lastTime <= ContentUtils.getReplyPostIntervalLimit(this.activity)) {
                        Toast.makeText(this.activity, R.string.error_aftentalk, Toast.LENGTH_SHORT).show();
                    } else {
                        // lastTime moves to this accepted send, so the next interval counts from
                        // here.
                        this.activity.lastTime = currentTimeMillis;
                        if (this.activity.progressBar.getVisibility() == View.GONE) {
                            this.activity.progressBar.setVisibility(View.VISIBLE);
                            this.activity.sendButton.setVisibility(View.GONE);
                            this.activity.previewLayout.setVisibility(View.GONE);
                        }
                        this.activity.submitReply();
                    }
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.reply_content_length_less_hint, replyPostLengthMin / 3, replyPostLengthMin), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.activity, R.string.notice_login_message,
                        Toast.LENGTH_SHORT).show();
            }

        } else if (R.id.image_button == id) {
            // The face pager is hidden so that it and the preview are not shown together.
            this.activity.setPagerVisibility(View.GONE);
            if (this.activity.previewLayout.getVisibility() == View.VISIBLE) {
                this.activity.previewLayout.setVisibility(View.GONE);
            } else {
                this.activity.previewLayout.setVisibility(View.VISIBLE);
            }
            // The keyboard is hidden whichever way the preview toggled.
            AppUtils.hideKeyboard(this.activity.contentEdit);
        } else if (R.id.emoji_button == id) {
            // The preview is hidden so that it and the face pager are not shown together.
            this.activity.previewLayout.setVisibility(View.GONE);
            if (this.activity.pagerContainer.getVisibility() == View.GONE) {
                this.activity.setPagerVisibility(View.VISIBLE);
            } else {
                this.activity.setPagerVisibility(View.GONE);
            }
        } else if (3 == id) {
            // Ids 3, 1, 2 and 0 are literal values compared directly with the clicked view's id.
            if (AppUtils.isNetworkAvailable(this.activity)) {
                Intent intent = new Intent();
                intent.setClass(this.activity, AtFriendActivity.class);
                this.activity.startActivitySafely(intent, 6);
            } else {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } else if (1 == id) {
            this.activity.setPagerVisibility(View.GONE);
            if (AppUtils.isNetworkAvailable(this.activity)) {
                // When canSend is false, or either layout is already visible, the click resets the
                // send state. Only when both layouts are gone does it clear canSend and start
                // loading, so the next click resets.
                if (!this.activity.canSend) {
                    this.activity.resetSendState();
                } else if (this.activity.progressLayout.getVisibility() == View.GONE && this.activity.messageLayout.getVisibility() == View.GONE) {
                    this.activity.canSend = false;
                    this.activity.progressLayout.setVisibility(View.VISIBLE);
                    this.activity.messageLayout.setVisibility(View.GONE);
                    this.activity.startLoading();
                } else {
                    this.activity.resetSendState();
                }

            } else {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (2 == id) {
            // Three images is the cap; with 3 already selected, the toast shows instead.
            if (this.activity.selectedImages.size() < 3) {
                Intent intent = new Intent();
                intent.setClass(this.activity, TuyaActivity.class);
                this.activity.startActivitySafely(intent, 4);
            } else {
                AppUtils.showToastById(this.activity, R.string.img_is_full);
            }
        } else if (id == 0 || id == R.id.icon_grid) {
            if (this.activity.selectedImages.size() < 3) {
                Intent intent = new Intent();
                // The current count, the cap of 3 and a fromsend flag go to the browser as extras.
                intent.putExtra("addphoto", this.activity.selectedImages.size());
                intent.putExtra("maxCount", 3);
                intent.putExtra("fromsend", true);
                intent.setClass(this.activity, ImageBrowserNewActivity.class);
                this.activity.startActivitySafely(intent, 2);
            } else {
                AppUtils.showToastById(this.activity, R.string.img_is_full);
            }
        }
    }
}

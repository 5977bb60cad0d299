/*
 * Dispatches clicks in MoreTopActivity by view id: submitting a post, toggling the attachment and
 * face panels, and opening friend picking, location, tuya drawing and image choosing. Submission
 * copies the signature and content text into the activity, then checks login, a minimum byte
 * length and a minimum interval since the last accepted post. Only then does it hide the panels
 * and call submitPost. Ids 0 to 3 are matched as literal values next to resource ids, and both
 * image-adding paths refuse once three URIs are selected.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.view.View;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class MoreTopClickListener implements View.OnClickListener {

    final MoreTopActivity activity;

    MoreTopClickListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (R.id.douban_framework_upload_submit == id) {
            // Both values are saved on the activity before validation, so they hold the latest
            // input even when the post is refused.
            activity.pendingUrl = activity.resultText.getText().toString();
            activity.accumulatedText = activity.contentInput.getText().toString();
            // 判断发言的字数
            int length = ContentUtils.getReplyPostLengthMin(activity);
            // 判断用户是否登录
            if (CoolYouUtils.isLoggedIn(activity)) {// 已登录
                // For text that is too short, empty text gets the empty-reply toast and any other
                // short text gets the minimum-length toast.
                if (!ContentUtils.isByteLengthAtLeast(activity.accumulatedText, length)) {
                    if (TextUtils.isEmpty(activity.accumulatedText)) {
                        AppUtils.showCenterToast(activity, activity.getResources().getString(
                                R.string.toast_reply_empty));
                    } else {
                        AppUtils.showCenterToast(activity, activity.getResources().getString(
                                R.string.toast_replypost_least_error));
                    }
                } else {
                    long curTime = System.currentTimeMillis();
                    // 只要是第一次发言就直接调用提交内容的方法，之后再判断时间间隔
                    if (activity.lastTime == 0) {
                        activity.lastTime = System.currentTimeMillis();
                        // The panels are switched only while the loading indicator is hidden, but
                        // submitPost runs in either case.
                        if (activity.loadingGif.getVisibility() == View.GONE) {
                            activity.loadingGif.setVisibility(View.VISIBLE);
                            activity.submitButton.setVisibility(View.GONE);
                            activity.attachLayout.setVisibility(View.GONE);
                            activity.setFacePanelVisibility(View.GONE);
                        }
                        activity.submitPost();// 提交内容
                    } else { // 不是第一次发言
                        long timeInterval = curTime - activity.lastTime;
                        // Example: with a limit of 10000 and lastTime 50000, a click at 58000
                        // gives 8000 and is refused, leaving lastTime unchanged; a click at 61000
                        // is accepted and becomes the new lastTime.
                        if (timeInterval <= ContentUtils.getReplyPostIntervalLimit(activity)) { // 时间间隔小于最小限制
                            AppUtils.showToastById(activity, R.string.toast_replypost_speed_error);
                        } else { // 时间间隔符合条件
                            activity.lastTime = curTime;
                            if (activity.loadingGif.getVisibility() == View.GONE) {
                                activity.loadingGif.setVisibility(View.VISIBLE);
                                activity.submitButton.setVisibility(View.GONE);
                                activity.attachLayout.setVisibility(View.GONE);
                                activity.setFacePanelVisibility(View.GONE);
                            }
                            activity.submitPost();// 提交内容
                        }
                    }
                }
            } else {// 未登录
                AppUtils.showToastById(activity, R.string.plz_login);
            }
        } else if (R.id.douban_framework_choose_photo == id) {// 点击附加菜单
            activity.setFacePanelVisibility(View.GONE);// 隐藏表情布局
            // Toggles the attachment menu; the face panel is closed first and the keyboard is
            // hidden afterwards in both cases.
            if (activity.attachLayout.getVisibility() == View.VISIBLE) {
                activity.attachLayout.setVisibility(View.GONE);// 隐藏附加菜单
            } else {
                activity.attachLayout.setVisibility(View.VISIBLE);// 显示附加菜单
            }
            AppUtils.hideKeyboard(activity.contentInput);// 隐藏键盘
        } else if (R.id.douban_framework_choose_picture_face == id) {// 点击表情菜单
            AppUtils.toggleKeyboard();
            activity.attachLayout.setVisibility(View.GONE);// 隐藏附加菜单
            // The face panel's current state is read from imageAreaLayout's visibility, then
            // flipped.
            if (activity.imageAreaLayout.getVisibility() == View.GONE) {// 如果表情布局在隐藏状态
                activity.setFacePanelVisibility(View.VISIBLE);
            } else {
                activity.setFacePanelVisibility(View.GONE);
            }
        } else if (3 == id) {// 点击@好友
            if (AppUtils.isNetworkAvailable(activity)) {
                Intent intent = new Intent();
                intent.setClass(activity, AtFriendActivity.class);
                // Opens the friend picker with request code 6; without a network only a toast is
                // shown.
                activity.startActivitySafely(intent, 6);
            } else {
                AppUtils.showToastById(activity, R.string.replypost_nonetToast);
            }
        } else if (1 == id) {// 点击定位
            activity.setFacePanelVisibility(View.GONE);// 隐藏表情布局
            if (AppUtils.isNetworkAvailable(activity)) {
                // Location starts only when canPost is true and neither the loading nor the result
                // layout is showing. canPost is cleared here, so any later click while it stays
                // false goes to cancelRequest.
                if (activity.canPost && activity.loadingLayout.getVisibility() == View.GONE
                        && activity.resultLayout.getVisibility() == View.GONE) {
                    activity.canPost = false;
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.resultLayout.setVisibility(View.GONE);
                    activity.startBackgroundTask();// 开始后台加载位置信息
                } else {
                    activity.cancelRequest();// 取消定位请求
                }
            } else {
                AppUtils.showToastById(activity, R.string.replypost_nonetToast);
            }
        } else if (2 == id) {// 点击涂鸦
            // The same three-image limit as the picker is checked before the tuya screen opens
            // with request code 4.
            if (activity.selectedImageUris.size() < 3) {
                Intent intent = new Intent();
                intent.setClass(activity, TuyaActivity.class);
                activity.startActivitySafely(intent, 4);
            } else {
                AppUtils.showToastById(activity, R.string.add_image_number_limit);
            }

        } else if (0 == id || R.id.more_images == id) {// 点击选择图片或手机拍照
            if (activity.selectedImageUris.size() < 3) {
                Intent intent = new Intent();
                // Example: with one URI already selected, the picker receives addphoto 1 and
                // maxCount 3; it is started with request code 2.
                intent.putExtra("addphoto", activity.selectedImageUris.size());// 已选中的个数
                intent.putExtra("maxCount", 3);// 最多选中的个数
                intent.putExtra("fromsend", true);
                intent.setClass(activity, ImageBrowserNewActivity.class);
                activity.startActivitySafely(intent, 2);
            } else {
                AppUtils.showToastById(activity, R.string.add_image_number_limit);
            }
        }
    }

}

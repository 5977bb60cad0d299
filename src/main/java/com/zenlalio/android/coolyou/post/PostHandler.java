/*
 * Applies messages posted to it to a PostFinalActivity, branching on msg.what. Only a weak
 * reference to the activity is held, so a message still queued after the activity has been
 * collected is dropped. Results travel in msg.obj, and reply status strings travel in the data
 * bundle.
 */
package com.zenlalio.android.coolyou.post;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.MessageDialog;

import java.lang.ref.WeakReference;

class PostHandler extends Handler {

	WeakReference<PostFinalActivity> activityRef;

	PostHandler(PostFinalActivity obj) {
		activityRef = new WeakReference<PostFinalActivity>(obj);
	}

	@Override
	public void handleMessage(Message msg) {
		PostFinalActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}

		switch (msg.what) {
		case 1204:
			activity.showSendButton(R.string.post_reply_failed);
			break;
		case 1206:
		case 10011: // 由于网络原因发送失败
			activity.showSendButton(R.string.no_net);
			break;
		// 帖子信息获取成功
		case 10000:
			activity.postInfo = (ThreadInfo) msg.obj;
			// In mode 1, the pid of the first floor in a non-empty floor list goes into the static
			// firstFloorPid. The null check below then chooses between showing the content and the
			// error view.
			if(activity.mode == 1 && activity.postInfo != null && activity.postInfo.floors != null
					&& !activity.postInfo.floors.isEmpty()) {
				PostFinalActivity.firstFloorPid = activity.postInfo.floors.get(0).pid;
			}
			if (activity.postInfo != null) {
				activity.applyThreadInfo();
				activity.showContent();
				activity.scrollToCurrentPage();
			} else {
				activity.showError();
			}
			break;
		case 10001:
			activity.showError();
			break;
		// 回复帖子结果
		case 10006:
			// The keys "error" and "return" are the ones PostReplyResponseHandler.sendResult
			// writes. obj is null whenever the server's error value was not "1".
			Bundle data = msg.getData();
			String error = data.getString("error");
			String estring = data.getString("return");
			activity.replyItem = (PostReplyResult) msg.obj;
			activity.onReplyResult(error, estring);
			break;
		case 666669:
			FloorInfo2 floorinfo = (FloorInfo2) msg.obj;
			activity.replyToFloor(floorinfo);
			break;
		case 6666661:
			String message = (String) msg.obj;
			activity.showErrorText(message);
			break;
		case 6666670:
			activity.dismissProgress();
			activity.postAdapter.setPageButtonEnabled(true);
			PostFinalActivity.messageDialog = new MessageDialog(activity, R.style.Theme_common_dialog);
			PostFinalActivity.messageDialog.show();
			break;
		case 6666671:
			activity.dismissProgress();
			activity.postAdapter.setPageButtonEnabled(false);
			PostFinalActivity.messageDialog = new MessageDialog(activity, R.style.Theme_common_dialog);
			PostFinalActivity.messageDialog.show();
			String messageText = (String) msg.obj;
			// The text from msg.obj is set only after show(). Code 6666670 shows the same dialog
			// with no text and enables the page button instead of disabling it.
			PostFinalActivity.messageDialog.setMessage(messageText);
			break;
		case 6666672:
			activity.onCancel();
			break;
		default:
			break;
		}
	}

}

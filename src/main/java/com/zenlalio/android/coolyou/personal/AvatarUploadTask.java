/*
 * Runs an avatar upload off the main thread for UserInfoEditActivity and hands the outcome to the
 * activity's handler, which shows the toast and the new image. Everything happens inside
 * doInBackground, including closing the loading dialog.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.download.DownloadGroup;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

/**
 * Uploads activity.selectedUris as "head" with the session cookie, then reports through
 * activity.handler: 10000 when index is 1, otherwise 10001.
 */
class AvatarUploadTask extends AsyncTask<String, Integer, Void> {
	final UserInfoEditActivity activity;

	AvatarUploadTask(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... argStr) {
		ImageUploader uploadUtils = new ImageUploader(activity.appContext);
		// 将cookie作为参数传入
		String cookie = AppUtils.getCookieString();
		// 调用上传功能
		DownloadGroup result = uploadUtils.uploadPictures(
					"http://bbs.forum.example/apkapi/home.php?mod=avatarupload",
					activity.selectedUris, cookie, "head");
		// A cancelled task sends no message and leaves the loading dialog open. A null result only
		// closes the dialog.
		if (!isCancelled()) {
			
			if (result != null) {
				if (result.index == 1) {
					CoolYouUtils.dismissLoadingDialog();
					Message msg = new Message();
					msg.what = 10000;
					msg.obj = result.title;
					// sessionLabel must be set before the message is sent, because UserInfoHandler
					// reads it on case 10000 to pick the new avatar image.
					activity.sessionLabel = result.label;
					activity.handler.sendMessage(msg);
				} else {
					CoolYouUtils.dismissLoadingDialog();
					Message msg = new Message();
					msg.what = 10001;
					msg.obj = result.title;
					activity.handler.sendMessage(msg);
				}
			} else {
				CoolYouUtils.dismissLoadingDialog();
			}
		}
		
		return null;
	}

}

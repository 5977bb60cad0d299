/*
 * Shows the avatar upload result that AvatarUploadTask posts to UserInfoEditActivity. The activity
 * is held weakly, so messages arriving after it is gone are dropped.
 */
package com.zenlalio.android.coolyou.personal;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

class UserInfoHandler extends Handler {
	WeakReference<UserInfoEditActivity> activityRef;

	UserInfoHandler(UserInfoEditActivity activity) {
		this.activityRef = new WeakReference<UserInfoEditActivity>(activity);
	}

	@Override
	public void handleMessage(Message message) {
		final UserInfoEditActivity activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
			// The new avatar is loaded from sessionLabel, which the task sets before sending; if
			// it is null, the bundled head_user image is shown. Both codes toast the server text
			// carried in obj.
			case 10000:
				String prompt = (String) message.obj;
				if (activity.sessionLabel != null) {
					activity.appState.imageLoader.displayImage(
							activity.sessionLabel, activity.avatarView);
				} else {
					activity.defaultAvatar = BitmapFactory.decodeResource(
							activity.appContext.getResources(),
							R.drawable.head_user);
					if (activity.defaultAvatar != null) {
						activity.avatarView.setImageBitmap(activity.defaultAvatar);
					}
				}
				Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show();
				break;

			case 10001:
				Toast.makeText(activity,
						(String) message.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			super.handleMessage(message);
		}
	}
}

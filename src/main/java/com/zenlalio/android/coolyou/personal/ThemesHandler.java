/*
 * Acts on PersonThemesActivity's theme results, holding the activity only weakly so a closed
 * activity receives nothing. 10003 returns the position as extra POS with result code 1024 and
 * finishes. 10004 shows the server message and finishes. 10005 and 10006 only show an error toast.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.lang.ref.WeakReference;

class ThemesHandler extends Handler {
	WeakReference<PersonThemesActivity> activityRef;

	ThemesHandler(PersonThemesActivity activity) {
		activityRef = new WeakReference<PersonThemesActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading dialog is closed before the activity check, even when the activity is gone.
		CoolYouUtils.dismissLoadingDialog();
		PersonThemesActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 10003:{
				Intent intent = new Intent();
				intent.putExtra("POS", msg.arg1);
				activity.setResult(1024, intent);
				activity.finish();
				break;
			}
			case 10004:{
				Toast.makeText(activity.getApplicationContext(),
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}
			case 10005:{
				Toast.makeText(activity.getApplicationContext(),
						R.string.catch_jsonerror, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			case 10006:{
				Toast.makeText(activity.getApplicationContext(),
						R.string.catch_otherserror, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			}
			super.handleMessage(msg);
		}
	}
}

/*
 * Routes taps on a user profile's header and content by view id. Each stat has a twin id, such as
 * Fans and userFansText, that does the same thing. The follow, fan and visitor stats open
 * MyFansActivity with a type extra and the Coolpys stat opens KupaiMyActivity, each with the
 * profile's uid. The mutual icons follow or unfollow through an AsyncTask chosen by
 * activity.mutual. The followers and more icons open a private-letter screen, or start login when
 * the viewer is logged out.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.KupaiMyActivity;
import com.zenlalio.android.coolyou.letter.LetterContentActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class FansInfoMenuClickListener implements View.OnClickListener {
	private final FansInfomationActivity activity;

	FansInfoMenuClickListener(FansInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// One Intent serves every branch, and each branch sets only its own extras.
		Intent intent = new Intent();
		int viewId = view.getId();
		if (R.id.Followers == viewId) {
			intent.putExtra("type", "myguanzhu");
			intent.putExtra("uid", activity.uid);
			// myinfo is passed as false here and for the Coolpys pages, while the visitor branches
			// do not set it.
			intent.putExtra("myinfo", false);
			intent.setClass(activity.activity, MyFansActivity.class);
			activity.startActivity(intent);
		} else if (R.id.userFollowersText == viewId) {
			intent.putExtra("type", "myguanzhu");
			intent.putExtra("uid", activity.uid);
			intent.putExtra("myinfo", false);
			intent.setClass(activity.activity, MyFansActivity.class);
			activity.startActivity(intent);
		} else if (R.id.Fans == viewId) {
			intent.putExtra("type", "myfans");
			intent.putExtra("uid", activity.uid);
			intent.putExtra("myinfo", false);
			intent.setClass(activity.activity, MyFansActivity.class);
			activity.startActivity(intent);
		} else if (R.id.userFansText == viewId) {
			intent.putExtra("type", "myfans");
			intent.putExtra("uid", activity.uid);
			intent.putExtra("myinfo", false);
			intent.setClass(activity.activity, MyFansActivity.class);
			activity.startActivity(intent);
		} else if (R.id.Views == viewId) {
			intent.putExtra("type", "myvisitor");
			intent.putExtra("uid", activity.uid);
			intent.setClass(activity.activity, MyFansActivity.class);
			activity.startActivity(intent);
		} else if (R.id.userViewsText == viewId) {
			intent.putExtra("type", "myvisitor");
			intent.putExtra("uid", activity.uid);
			intent.setClass(activity.activity, MyFansActivity.class);
			activity.startActivity(intent);
		} else if (R.id.Coolpys == viewId) {
			intent.putExtra("uid", activity.uid);
			intent.putExtra("myinfo", false);
			intent.setClass(activity.activity, KupaiMyActivity.class);
			activity.startActivity(intent);
		} else if (R.id.userCoolpysText == viewId) {
			intent.putExtra("uid", activity.uid);
			intent.putExtra("myinfo", false);
			intent.setClass(activity.activity, KupaiMyActivity.class);
			activity.startActivity(intent);
		} else if (R.id.MutualIcon == viewId) {
			// The viewer's uid is read from the myinfo preferences. Tapping the icon on one's own
			// profile only shows a notice, and that check needs a stored uid.
			String myuid = AppState.getApplicationContext()
					.getSharedPreferences("myinfo",
							android.content.Context.MODE_PRIVATE)
					.getString("uid", "");
			if (myuid.equals(activity.uid) && !myuid.equals("")) {
				Toast.makeText(activity.activity,
						activity.getString(R.string.guanzhu_notice),
						Toast.LENGTH_SHORT).show();
			} else {
				// A mutual value other than "0" or "1" does nothing. The tasks update mutual when
				// their request succeeds, so the next tap takes the other path.
				if (activity.mutual.equals("0")) {
					new FollowUserTask2(activity, activity.uid).execute();
				}
				if (activity.mutual.equals("1")) {
					new UnfollowUserTask(activity, activity.uid).execute();
				}
			}
		} else if (R.id.userMutualIcon == viewId) {
			// The content icon goes straight to follow or unfollow, without the own-uid check used
			// by the header icon.
			if (activity.mutual.equals("0")) {
				new FollowUserTask2(activity, activity.uid).execute();
			}
			if (activity.mutual.equals("1")) {
				new UnfollowUserTask(activity, activity.uid).execute();
			}
		} else if (R.id.FollowersIcon == viewId || R.id.userMoreIcon == viewId) {
			// When logged out and offline, only a toast shows. Otherwise login starts with the
			// activity as its listener.
			if(!CoolYouUtils.isLoggedIn(activity.activity)) {
				if (!AppUtils.isNetworkAvailable(activity)) {
					activity.showToast(R.string.no_network);
				} else {
					LoginHelper loginHelper = new LoginHelper(activity, false);
					loginHelper.setListener(activity);
					loginHelper.startLogin();
				}
			} else {
				SharedPreferences preferences = activity.activity
						.getSharedPreferences("myinfo",
								android.content.Context.MODE_PRIVATE);
				// The viewer's uid and head URL fall back to "1" when absent. They are bundled
				// with the profile's uid and name for the letter screen.
				String myuid = preferences.getString("uid", "1");
				String hisuid = activity.uid;
				String MyHeadUrl = preferences.getString("myheadurl", "1");
				Bundle bundle = new Bundle();
				bundle.putString("CommUserID", hisuid);
				bundle.putString("CommName", activity.username);
				bundle.putString("myUserID", myuid);
				bundle.putString("myheadurl", MyHeadUrl);
				Intent intent2 = new Intent(activity.activity,
						LetterContentActivity.class);
				intent2.putExtras(bundle);
				activity.activity.startActivity(intent2);
			}			
		}
	}
}

/*
 * Turns messages from the friend picker into UI changes on AtFriendActivity. Code 1 rebuilds the
 * bottom bar of selected-friend avatars and the selected-count text, and code 2 shows a toast.
 * These are the codes SelectClickListener sends. The activity is held only through a weak
 * reference, so a message still queued after the activity is gone is dropped instead of touching
 * dead views.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.RoundAngleImageView;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {
	
	/**
	 * Weak, so queued messages do not keep a finished activity in memory.
	 */
	WeakReference<AtFriendActivity> activityRef;
	
	ActivityHandler(AtFriendActivity activity) {
		activityRef = new WeakReference<AtFriendActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		AtFriendActivity activity = activityRef.get();
		// get() returns null once the activity has been collected, and the message is then
		// ignored.
		if (activity != null) {
			switch (msg.what) {
			case 1:
				if (activity.adapter != null) {
					// The bar is cleared and rebuilt from scratch, so a deselection removes its
					// avatar without tracking which view belongs to which URL.
					activity.bottomBar.removeAllViews();
					int imageWidth = (int) activity.getResources().getDimension(R.dimen.width_bottom_icon);
					int imageHeight = (int) activity.getResources().getDimension(R.dimen.width_bottom_icon);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					int i = 0;
					// This is the adapter's URL set, so avatars follow HashSet iteration order,
					// not the order in which friends were picked.
					activity.selectedNames = activity.adapter.getSelectedUrls();
					String selectedCount = activity.getResources().getString(R.string.selectedCount, activity.selectedNames.size()); 
					activity.statusText.setText(selectedCount);
					for (String url : activity.selectedNames) {
						if (activity.selectedNames.size() > 0) {
							lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
							// The first avatar takes its own left margin from the bar edge, and
							// later ones use the spacing margin between icons.
							if (i == 0) {
								lp.setMargins((int) activity.getResources().getDimension(R.dimen.left_marigin_bottom),
										(int) activity.getResources().getDimension(R.dimen.top_margin_bottom), 0,
										(int) activity.getResources().getDimension(R.dimen.bottom_margin_bottom));
							} else {
								lp.setMargins((int) activity.getResources().getDimension(R.dimen.left_marigin_bottomb),
										(int) activity.getResources().getDimension(R.dimen.top_margin_bottom), 0,
										(int) activity.getResources().getDimension(R.dimen.bottom_margin_bottom));
							}
							RoundAngleImageView oj = new RoundAngleImageView(activity);
							// i serves both as the insert index and as the first-avatar test
							// above.
							activity.bottomBar.addView(oj, i, lp);
							activity.appState.imageLoader.showImage(url, oj);
							i++;
						}
					}
				}
				break;
			case 2:
				// Shown when the picker's selection limit has been reached.
				Toast.makeText(activity, R.string.clicktwo, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

}

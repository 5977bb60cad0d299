/*
 * Handles the favorite toggle on a block-list row. With network, it logs an analytics event. A
 * logged-in user gets an in-progress icon and a disabled toggle while a favorite or unfavorite
 * request for the row's fid is posted; replies go to the adapter's handler. A signed-out user is
 * sent to login, with the activity as the listener. Without network only a toast is shown.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.stats.tracker.EventTracker;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class FavoriteClickListener implements android.view.View.OnClickListener {
	final BlockListAdapter adapter;
	final int position;
	final ImageView view;

	FavoriteClickListener(BlockListAdapter adapter, int position,
			ImageView view) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// The adapter's context must be a MainActivity; any other context makes this cast throw.
		if (((MainActivity) this.adapter.context).appState.isNetworkAvailable()) {
			Context activityContext = this.adapter.context;
			String event = "blockPayAttention";
			String label = "pass";
			EventTracker.onEvent(activityContext, event, label, 1);
			if (CoolYouUtils.isLoggedIn(this.adapter.context)) {
				String fid = this.adapter.blocks.get(this.position).fid;
				// The direction follows the adapter-wide flag: subscribed sends unfavorite,
				// otherwise favorite.
				if (this.adapter.subscribed) {
					this.view
							.setBackgroundDrawable(this.adapter.context
									.getResources().getDrawable(
											R.drawable.favorite_click_listener_0086));
					// Disabling the icon also stops BlockItemClickListener from opening the row
					// until getView rebinds it and updateFavoriteIcon enables it again.
					this.view.setClickable(false);
					Context loaderContext = this.adapter.context;
					boolean loaderRefresh = true;
					// Unlike the details screen, neither the subscribed flag nor the final icon
					// changes here. Only the handler's reply path follows the request.
					BlockListLoader loader = new BlockListLoader(
							loaderContext, this.adapter.handler,
							loaderRefresh);
					String requestUrl = "http://forum.example/apkapi/blockforums.php?mod=unfavorite&id="
							+ fid;
					loader.requestBlocks(requestUrl, 551);
				} else {
					this.view
							.setBackgroundDrawable(this.adapter.context
									.getResources().getDrawable(
											R.drawable.favorite_click_listener_018b));
					this.view.setClickable(false);
					Context loaderContext = this.adapter.context;
					boolean loaderRefresh = true;
					BlockListLoader loader = new BlockListLoader(
							loaderContext, this.adapter.handler,
							loaderRefresh);
					String requestUrl = "http://forum.example/apkapi/blockforums.php?mod=favorite&id="
							+ fid;
					loader.requestBlocks(requestUrl, 551);
				}
			} else {
				LoginHelper loginHelper = new LoginHelper(
						this.adapter.context, false);
				loginHelper
						.setListener((MainActivity) this.adapter.context);
				loginHelper.startLogin();
			}
		} else {
			AppUtils.showToastById(this.adapter.context, R.string.course_loaded_failure);
		}
	}
}

/*
 * Toggles the subscription to the block shown on the details screen. With network and a login, it
 * logs an analytics event carrying the block's fid. It then flips the icon and the screen's
 * subscribed flag at once, shows a short toast, and posts a favorite or unfavorite request.
 * Replies go to a MessageHandler for MainActivity's second fragment. Without a login, or without
 * network, it only shows a toast.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.menu.MessageHandler;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class DetailFavoriteClickListener implements android.view.View.OnClickListener {
	final BlockDetails details;
	final ImageView favoriteIcon;

	DetailFavoriteClickListener(BlockDetails details, ImageView favoriteIcon) {
		this.details = details;
		this.favoriteIcon = favoriteIcon;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		if (this.details.appState.isNetworkAvailable()) {
			// A null blockInfo is treated like a signed-out user and shows the login prompt.
			if (CoolYouUtils.isLoggedIn(this.details) && this.details.blockInfo != null) {
				String fid = this.details.blockInfo.fid;
				Map<String, String> events = new HashMap<>();
				String f = this.details.getResources().getString(
						R.string.coolyou_fid);
				events.put(f, fid);
				MobclickAgent.onEvent(this.details, "subBlockBook", events);
				Drawable drawable;
				// The icon and the flag switch before any reply arrives; the request direction
				// follows the old flag value.
				if (this.details.subscribed) {
					drawable = this.details.getResources().getDrawable(
							R.drawable.block_sub);
					this.favoriteIcon.setBackgroundDrawable(drawable);
					this.details.subscribed = false;
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(this.details,
							this.details.getResources().getString(R.string.unsubscribe), 0)
							.show();
					// requireNonNull throws if the second fragment is null, and by then the icon
					// and flag have already switched.
					BlockListLoader loader = new BlockListLoader(null,
							new MessageHandler(Objects.requireNonNull(MainActivity
									.getSecondFragment())), true);
					String url = "http://forum.example/apkapi/blockforums.php?mod=unfavorite&id="
							+ fid;
					loader.requestBlocks(url, 551);
				} else {
					drawable = this.details.getResources().getDrawable(
								R.drawable.block_subed);
					this.favoriteIcon.setBackgroundDrawable(drawable);
					this.details.subscribed = true;
					Toast.makeText(this.details,
							this.details.getResources().getString(R.string.subscription), 0)
							.show();
					BlockListLoader loader = new BlockListLoader(null,
							new MessageHandler(Objects.requireNonNull(MainActivity
									.getSecondFragment())), true);
					String url = "http://forum.example/apkapi/blockforums.php?mod=favorite&id="
							+ fid;
					loader.requestBlocks(url, 551);
				}
			} else {
				AppUtils.showToastById(this.details, R.string.login_or_register);
			}
		} else {
			AppUtils.showToastById(this.details,
					R.string.course_loaded_failure);
		}
	}
}

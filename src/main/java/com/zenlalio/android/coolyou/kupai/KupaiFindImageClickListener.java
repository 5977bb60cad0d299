/*
 * Opens the image browser from the find screen with the fromKupai extra set to true, but only when
 * the network is available and the user is logged in; otherwise a toast names whichever check
 * failed first.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class KupaiFindImageClickListener implements View.OnClickListener
{

	final KupaiFindActivity activity;

	KupaiFindImageClickListener(KupaiFindActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (AppUtils.isNetworkAvailable(this.activity))
		{
			if (CoolYouUtils.isLoggedIn(this.activity))
			{
				Intent intent = new Intent();
				intent.putExtra("fromKupai", true);
				intent.setClass(this.activity, ImageBrowserNewActivity.class);
				this.activity.startActivity(intent);
		}
		else
		{
			AppUtils.showToastById(this.activity.context, R.string.need_login);
		}
	}
	else
		{
			AppUtils.showToastById(this.activity, R.string.download_no_network);
	}
}
}

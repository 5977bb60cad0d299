/*
 * Starts a private conversation with a moderator for a logged-in user. It passes the moderator's
 * id and name, plus the user's own id and avatar URL read from the "myinfo" preferences. A
 * signed-out user gets a toast instead. Without network the toast asks for network, otherwise it
 * asks for login.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.letter.LetterContentActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class ModeratorMessageClickListener implements
		android.view.View.OnClickListener {
	final ModeratorAdapter adapter;
	final Context context;
	final String uid;
	final String name;

	ModeratorMessageClickListener(ModeratorAdapter adapter,
			Context context, String uid, String name) {
		this.adapter = adapter;
		this.context = context;
		this.uid = uid;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		if (CoolYouUtils.isLoggedIn(this.context)) {
			SharedPreferences preferences = this.context
					.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
			// Missing preference entries default to "1" for both values.
			String myuserid = preferences.getString("uid", "1");
			String myheadurl = preferences.getString("myheadurl", "1");
			String CommName = this.name;
			String commUserId = this.uid;
			Bundle bundle = new Bundle();
			bundle.putString("CommUserID", commUserId);
			bundle.putString("CommName", CommName);
			bundle.putString("myUserID", myuserid);
			bundle.putString("myheadurl", myheadurl);
			Intent intent = new Intent(this.context,
					LetterContentActivity.class);
			intent.putExtras(bundle);
			// Launched from the details activity held by the adapter, not from the stored context.
			this.adapter.details.startActivity(intent);
		} else if (!AppUtils.isNetworkAvailable(this.context)) {
			adapter.showToast(this.context, R.string.network_available);
		} else {
			adapter.showToast(this.context, R.string.login_or_register);
		}
	}
}

/*
 * Follow button listener for type "2" rows whose mutual is "0". When no network is available it
 * only shows a toast. Otherwise it starts a FollowUserTask that follows the captured friend name
 * and updates the captured row.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class FollowOtherClickListener implements View.OnClickListener {
	
	final FansListAdapter adapter;
	final String friendName;
	final int position;
	
	FollowOtherClickListener(FansListAdapter adapter, String friendName, int position) {
		this.adapter = adapter;
		this.friendName = friendName;
		this.position = position;
	}


	@Override
	public void onClick(View v) {
		if(!AppUtils.isNetworkAvailable(adapter.context)){
			Toast.makeText(adapter.context, R.string.no_network, Toast.LENGTH_SHORT).show();
		}else {
			new FollowUserTask(adapter, friendName, position).execute();
		}
	}
	

}

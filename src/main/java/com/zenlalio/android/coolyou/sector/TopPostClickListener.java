/*
 * Opens MoreTopActivity with the host SubBlockActivity's recommendList as the serializable extra
 * "topPostList". Under any other host a click does nothing, and a failure to start is only
 * printed.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TopPostClickListener implements View.OnClickListener {
	final SubBlockAdapter adapter;

	TopPostClickListener(SubBlockAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.context instanceof SubBlockActivity) {
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("topPostList",
						((SubBlockActivity) adapter.context).recommendList);
				intent.putExtras(bundle);
				intent.setClass(adapter.context, MoreTopActivity.class);
				adapter.context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

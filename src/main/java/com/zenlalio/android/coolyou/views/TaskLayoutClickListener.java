/*
 * Click handler for a TaskLayout that reacts only to the spread view. It fires the layout's
 * ActionCallback when one is set and ignores clicks on other ids.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class TaskLayoutClickListener implements View.OnClickListener {
	
	final TaskLayout taskLayout;
	
	TaskLayoutClickListener(TaskLayout layout) {
		this.taskLayout = layout;
	}

	
	@Override
	public void onClick(View view) {
		int id = view.getId();
        switch(id) {
        case R.id.spread:
        	// A null callback makes the click a no-op.
        	if(taskLayout.actionCallback != null) {
        		taskLayout.actionCallback.onAction();
        	}
        	break;
        }
	}

}
